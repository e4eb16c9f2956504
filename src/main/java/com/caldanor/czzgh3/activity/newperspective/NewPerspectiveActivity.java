/*
 * Shows an image carousel above three tabbed news pages. initViews collects the tab titles and
 * three GHRDFragment instances, and bindListener wires them into a ViewPager and a TabLayout with
 * custom tab views and sets up the banner. initData starts a GET request for carousel entries, and
 * its response handler parses them into AdItem objects plus parallel image and title lists, then
 * starts the banner. A banner click looks up the AdItem at the clicked index in viewFlowList, and
 * selecting a tab stores a type code on that tab's fragment and asks it to load its news list.
 */
package com.caldanor.czzgh3.activity.newperspective;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.newperspective.fragment.GHRDFragment;
import com.caldanor.czzgh3.bean.AdItem;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.BannerloadUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 新视角
 */

public class NewPerspectiveActivity extends BaseActivity implements View.OnClickListener {


    public TabLayout tabs2;
    private List<String> titles = new ArrayList<>();
    public ViewPager view_pager2;
    List<Fragment> fragments = new ArrayList<Fragment>();

    private Banner banner;

    /**
     * The three fields are separate instances of one fragment class; they differ only by the type
     * code each gets in onTabSelected.
     */
    private GHRDFragment ghrdFragment = new GHRDFragment();//工会热点
    private GHRDFragment ghrdFragment2 = new GHRDFragment();//基层动态
    private GHRDFragment ghrdFragment3 = new GHRDFragment();//工人资讯

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_perspective;
    }

    @Override
    public void initViews(Context context, View view) {
        tabs2 =  findViewById(R.id.tabs2);
        view_pager2 =  findViewById(R.id.view_pager2);

        banner=findViewById(R.id.banner);
        titles.add("工会热点");
        titles.add("基层动态");
        titles.add("工人资讯");
        // Fragments are added in the same order as titles, so page i shows fragment i under title
        // i; bindListener relies on both lists already being filled here.
        fragments.add(ghrdFragment);
        fragments.add(ghrdFragment2);
        fragments.add(ghrdFragment3);
    }

    @Override
    public void bindListener() {
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);


        // With three pages, a limit of 3 keeps every fragment attached, so pages more than one
        // step away are not destroyed.
        view_pager2.setOffscreenPageLimit(fragments.size());//设置ViewPager的预加载数量
        // Tabs come from the adapter's page titles once the adapter below is set; the loop further
        // down calls getTabAt for each title and needs those tabs to exist.
        tabs2.setupWithViewPager(view_pager2);//绑定ViewPager
        view_pager2.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // The pager gets the same fragment instances from the list each time rather than
                // new ones.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {

                return titles.get(position);
            }
        });

        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabs2.getTabAt(i);
            // Each tab's default look is replaced by tablayout_custom, whose tv_tab text view the
            // listener below restyles.
            tab.setCustomView(R.layout.tablayout_custom);
            TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
            tv_tab.setText(titles.get(i));
            // The listener is registered after this loop, so it never sees the first tab's initial
            // selection; the selected look is applied here by hand.
            if (i == 0) {
                tv_tab.setTextColor(getResources().getColor(R.color.top_bg));
                tv_tab.setBackground(getResources().getDrawable(R.drawable.ghbfzx_red));
                tv_tab.setSelected(true);
            }
        }


        tabs2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                tv_tab.setText(tab.getText());
                tv_tab.setTextColor(getResources().getColor(R.color.top_bg));
                tv_tab.setBackground(getResources().getDrawable(R.drawable.ghbfzx_red));
                tv_tab.setSelected(true);
                // Keeps the pager in step when a tab is tapped directly.
                view_pager2.setCurrentItem(tab.getPosition());
                // Tab index 0, 1 and 2 map to the first, second and third fragment with type codes
                // 8, 9 and 10. The code is stored on the fragment just before its list fetch is
                // called, so every selection fetches again. Any other index does nothing.
                if(tab.getPosition()==0){
                    ghrdFragment.type = 8;
                    ghrdFragment.getNewsGHRDList();

                }else if(tab.getPosition()==1){
                    ghrdFragment2.type = 9;
                    ghrdFragment2.getNewsGHRDList();
                }else if(tab.getPosition()==2){
                    ghrdFragment3.type = 10;
                    ghrdFragment3.getNewsGHRDList();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                tv_tab.setText(tab.getText());
                tv_tab.setTextColor(getResources().getColor(R.color.gray_normal));
                tv_tab.setBackground(getResources().getDrawable(R.drawable.ghbfzx_huier));
                tv_tab.setSelected(false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // These initial style and indicator values are replaced in getBannerList's response
        // handler before start() is called.
        banner.setBannerStyle(0);
        banner.setImageLoader(new BannerloadUtil());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);

        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The modulo keeps the index inside viewFlowList; with 4 items, position 5 picks
                // item 1.
                AdItem adItem = viewFlowList.get(position % viewFlowList.size());
                // news_type 0 opens a text detail screen with the entry's content and id, and 1
                // opens the source URL in a web screen for a result with request code 676; any
                // other value does nothing.
                if (adItem.getNews_type() == 0) {
                    Intent mIntent = new Intent(mContext, BasTextActivity.class);
                    String news_contentl = adItem.getNews_contentl();
                    String int_id = adItem.getInt_id();
                    mIntent.putExtra("title", "详情");
                    mIntent.putExtra("text", news_contentl);
                    mIntent.putExtra("int_id", int_id);
                    startActivity(mIntent);
                }

                if (adItem.getNews_type() == 1) {
                    Intent intent = new Intent(mContext, BaseHtmlActivity.class);
                    intent.putExtra("url", adItem.getNews_url());
                    intent.putExtra("userAgent", true);
                    startActivityForResult(intent, 676);
                }
            }
        });



    }



    @Override
    public void initData() {
        getDatas();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Starts this screen with the caller's url, subUrl and title as extras.
     */
    public static void skipNewPerspectiveActivity(Context context, String url, String subUrl, String title) {
        Intent intent = new Intent(context, NewPerspectiveActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("subUrl", subUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }



    //轮播
    private List<String> images = new ArrayList<>();
    private List<String> banner_titles = new ArrayList<>();
    /**
     * Filled only after a successful banner response; banner clicks index into it.
     */
    ArrayList<AdItem> viewFlowList = new ArrayList<>();


    private void getDatas() {
        // The waiting dialog opened here is hidden at the start of onResponse.
        showWaitingDialog();
        getBannerList();
    }
    private void getBannerList() {
        Map<String,String> params = new HashMap<>();
        // Asks the config endpoint for type 7; the response's data string is parsed as JSON below.
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST+"?type=7",
                params, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {

                        hideWaitingDialog();
                        String json = response.getData();
                        JSONObject jo;
                        try {
                            jo = new JSONObject(json);
                            // Cleared before parsing but refilled only after the banner starts, so
                            // a parse failure leaves it empty.
                            viewFlowList.clear();
                            AdItem item;
                            ArrayList<AdItem> localItems = new ArrayList<AdItem>();

                            org.json.JSONObject json_bannerList = jo.optJSONObject("bannerList");
                            // Expects data.bannerList.list; a missing object or array throws
                            // inside the try and ends the whole parse.
                            JSONArray girdsArray = json_bannerList.optJSONArray("list");
                            for (int i = 0; i < girdsArray.length(); i++) {
                                org.json.JSONObject jsonType = girdsArray.getJSONObject(i);
                                item = new AdItem();
                                // Entries whose first_img_url is empty or the literal text "null"
                                // are skipped. getString throws for a missing key, which aborts
                                // the loop through the catch below.
                                if (jsonType.getString("first_img_url") != null &&
                                        !"".equals(jsonType.getString("first_img_url")) &&
                                        !"null".equals(jsonType.getString("first_img_url"))) {
                                    // A URL starting with "/" is treated as server-relative and
                                    // prefixed with IMAG_URL_TEST for the AdItem, while other URLs
                                    // are stored as given; the two branches otherwise set the same
                                    // fields.
                                    if(jsonType.getString("first_img_url").startsWith("/")){

                                        item.setAdType(AdItem.adType_0);
                                        item.setAdContent(jsonType.getString("title"));
                                        // show_type must be an integer string; anything else
                                        // throws NumberFormatException and stops parsing at this
                                        // entry.
                                        item.setNews_type(Integer.parseInt(jsonType.getString("show_type")));
                                        item.setNews_contentl(jsonType.getString("content"));
                                        item.setNews_url(jsonType.getString("source_url"));
                                        item.setInt_id(jsonType.getString("int_id"));
                                        item.setAdPicUrl(ServerUrl.IMAG_URL_TEST + jsonType.getString("first_img_url"));
                                        localItems.add(item);

                                        // Each accepted entry appends one item to localItems,
                                        // images and banner_titles, so index i names the same
                                        // entry in all three. The banner gets the raw
                                        // first_img_url, not the prefixed form.
                                        images.add(jsonType.getString("first_img_url"));
                                        banner_titles.add(jsonType.getString("title"));

                                    }else{
                                        item.setAdType(AdItem.adType_0);
                                        item.setAdContent(jsonType.getString("title"));
                                        item.setNews_type(Integer.parseInt(jsonType.getString("show_type")));
                                        item.setNews_contentl(jsonType.getString("content"));
                                        item.setNews_url(jsonType.getString("source_url"));
                                        item.setInt_id(jsonType.getString("int_id"));
                                        item.setAdPicUrl(jsonType.getString("first_img_url"));
                                        localItems.add(item);
                                        images.add(jsonType.getString("first_img_url"));
                                        banner_titles.add(jsonType.getString("title"));
                                    }

                                }
                            }

                            // Style and indicator gravity set here override those from
                            // bindListener, and start() applies the titles and images together.
                            banner.setBannerStyle(5);
                            banner.setIndicatorGravity(7);
                            banner.setBannerTitles(banner_titles);
                            banner.setImages(images);
                            banner.start();

                            viewFlowList.addAll(localItems);
                        } catch (Exception e) {
                            // Any parse or banner error ends up here; viewFlowList stays cleared
                            // and the banner is not started.
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);
    }

    private void getNewsGHRDList(boolean isUp){

    }

    private void getNewsGCDTList(boolean isUp){

    }
    private void getNewsGRZXList(boolean isUp){
    }


}
