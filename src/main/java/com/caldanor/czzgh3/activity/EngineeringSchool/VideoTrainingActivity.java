/*
 * Shows three lists of training items, each filled from one section of a single app-config
 * response requested with type=6, and opens a tapped item's source page in BaseHtmlActivity.
 * initViews finds the swipe layout and the three lists, bindListener wires the taps, and initData
 * attaches one adapter per list before the first load. getData sends the request, and its listener
 * clears and refills the three backing lists in place, prefixes relative image paths with the
 * image host, and notifies each adapter. Pull-to-refresh calls getData again, so every refresh
 * replaces all three lists.
 */
package com.caldanor.czzgh3.activity.EngineeringSchool;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.widget.LayersLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频培训
 */

public class VideoTrainingActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout mSwipeLayout; // 刷新布局

    /**
     * The three lists run in parallel: ListView n, engineeringSchoolNews n and
     * engineeringSchoolAdapter n belong together, and both the click handlers and the parsing rely
     * on that pairing.
     */
    private ListView qingdanListView;
    private ListView qingdanListView2;
    private ListView qingdanListView3;

    /**
     * Each backing list is created once and handed by reference to its adapter in initData. The
     * response handler clears, refills and then notifies these lists rather than replacing them,
     * so the adapters see the new rows.
     */
    private ArrayList<NewsBean> engineeringSchoolNews = new ArrayList<>();
    private ArrayList<NewsBean> engineeringSchoolNews2 = new ArrayList<>();
    private ArrayList<NewsBean> engineeringSchoolNews3 = new ArrayList<>();

    private EngineeringSchoolAdapter engineeringSchoolAdapter;
    private EngineeringSchoolAdapter engineeringSchoolAdapter2;
    private EngineeringSchoolAdapter engineeringSchoolAdapter3;
    LayersLayout layersLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_training;
    }

    @Override
    public void initViews(Context mContext, View contentView) {
        mSwipeLayout = findViewById(R.id.swipeLayout1);
        // A pull gesture calls onRefresh, which reloads all three sections.
        mSwipeLayout.setOnRefreshListener(this);
        //设置进度颜色
        mSwipeLayout.setColorScheme(R.color.swipeLayout_color1, R.color.swipeLayout_color2, R.color.swipeLayout_color3,R.color.swipeLayout_color4);

        layersLayout= (LayersLayout) findViewById(R.id.layerslayout);
        qingdanListView = (ListView) findViewById(R.id.qingdan_listview);
        qingdanListView2 = (ListView) findViewById(R.id.qingdan_listview2);
        qingdanListView3 = (ListView) findViewById(R.id.qingdan_listview3);

    }

    @Override
    public void bindListener() {
        // The click position indexes straight into the matching backing list, so the list must
        // hold rows in the order the adapter shows them. The tapped item's source_url goes to
        // BaseHtmlActivity with userAgent set to true, under request code 0x2A4.
        qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                Intent toIntent = new Intent(VideoTrainingActivity.this, BaseHtmlActivity.class);
                toIntent.putExtra("url",engineeringSchoolNews.get(arg2).getSource_url());
                toIntent.putExtra("userAgent",true);
                startActivityForResult(toIntent, 0x2A4);
            }
        });
        qingdanListView2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                Intent toIntent = new Intent(VideoTrainingActivity.this, BaseHtmlActivity.class);
                toIntent.putExtra("url",engineeringSchoolNews2.get(arg2).getSource_url());
                toIntent.putExtra("userAgent",true);
                startActivityForResult(toIntent, 0x2A4);
            }
        });
        qingdanListView3.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                Intent toIntent = new Intent(VideoTrainingActivity.this, BaseHtmlActivity.class);
                toIntent.putExtra("url",engineeringSchoolNews3.get(arg2).getSource_url());
                toIntent.putExtra("userAgent",true);
                startActivityForResult(toIntent, 0x2A4);
            }
        });
    }

    @Override
    public void initData() {
        // One image fetcher with its cache is shared by all three adapters.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);

        engineeringSchoolAdapter = new EngineeringSchoolAdapter(mContext, engineeringSchoolNews, mImageFetcher);
        engineeringSchoolAdapter2 = new EngineeringSchoolAdapter(mContext, engineeringSchoolNews2, mImageFetcher);
        engineeringSchoolAdapter3 = new EngineeringSchoolAdapter(mContext, engineeringSchoolNews3, mImageFetcher);
        qingdanListView.setAdapter(engineeringSchoolAdapter);
        qingdanListView2.setAdapter(engineeringSchoolAdapter2);
        qingdanListView3.setAdapter(engineeringSchoolAdapter3);
        // The first load starts only after all three adapters are attached, so the notify calls in
        // the response always have an adapter to refresh.
        getData();
    }

    /**
     * Loads all three sections with one request and fills them in order: ankangList, then
     * wenhuaList, then jinengList.
     */
    private void getData(){
        showWaitingDialog();
        // The swipe spinner is stopped at once, which leaves the waiting dialog as the progress
        // indicator for the request.
        mSwipeLayout.setRefreshing(false);
        Map<String, String> param = new HashMap<String, String>();
        // The section choice travels in the query string (type=6), and the parameter map stays
        // empty.
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST+"?type=6", param,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        hideWaitingDialog();
                        try {
                            JSONObject jsonObject=new JSONObject(response.getData());
                            // optJSONObject returns null when ankangList is absent, so the chained
                            // call throws and control jumps to the catch block before this list is
                            // cleared.
                            JSONArray jsonArray=jsonObject.optJSONObject("ankangList").optJSONArray("list");
                            engineeringSchoolNews.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object=jsonArray.getJSONObject(i);
                                NewsBean bean= JsonUtil.parseJsonToBean(object,NewsBean.class);
                                // In this first section, an entry whose first_img_url is empty or
                                // the text "null" is dropped entirely and never added. getString
                                // throws if the key is absent, which ends the whole parse in the
                                // catch block.
                                if(object.getString("first_img_url")==null||"".equals(object.getString("first_img_url"))||"null".equals(object.getString("first_img_url"))){

                                }else{
                                    // A path that starts with "/" is relative to the image host.
                                    // For example, "/a.jpg" becomes IMAG_URL_TEST + "/a.jpg",
                                    // while a full URL is stored unchanged.
                                    if(object.getString("first_img_url").startsWith("/")){
                                        bean.setFirst_img_url(ServerUrl.IMAG_URL_TEST+object.getString("first_img_url"));
                                        engineeringSchoolNews.add(bean);
                                    }else{
                                        bean.setFirst_img_url(object.getString("first_img_url"));
                                        engineeringSchoolNews.add(bean);
                                    }
                                }

                            }
                            engineeringSchoolAdapter.notifyDataSetChanged();
                            // Unlike the first section, this one adds every entry. An entry
                            // without an image keeps whatever first_img_url the bean parser gave
                            // it.
                            jsonArray=jsonObject.optJSONObject("wenhuaList").optJSONArray("list");
                            engineeringSchoolNews2.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object=jsonArray.getJSONObject(i);
                                NewsBean bean= JsonUtil.parseJsonToBean(object,NewsBean.class);
                                if(object.getString("first_img_url")==null||"".equals(object.getString("first_img_url"))||"null".equals(object.getString("first_img_url"))){

                                }else{
                                    if(object.getString("first_img_url").startsWith("/")){
                                        bean.setFirst_img_url(ServerUrl.IMAG_URL_TEST+object.getString("first_img_url"));

                                    }else{
                                        bean.setFirst_img_url(object.getString("first_img_url"));
                                    }
                                }

                                engineeringSchoolNews2.add(bean);
                            }
                            engineeringSchoolAdapter2.notifyDataSetChanged();
                            // The third section follows the same rule as the second: every entry
                            // is added, and only usable image paths are rewritten.
                            jsonArray=jsonObject.optJSONObject("jinengList").optJSONArray("list");
                            engineeringSchoolNews3.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object=jsonArray.getJSONObject(i);
                                NewsBean bean= JsonUtil.parseJsonToBean(object,NewsBean.class);

                                if(object.getString("first_img_url")==null||"".equals(object.getString("first_img_url"))||"null".equals(object.getString("first_img_url"))){

                                }else{
                                    if(object.getString("first_img_url").startsWith("/")){
                                        bean.setFirst_img_url(ServerUrl.IMAG_URL_TEST+object.getString("first_img_url"));
                                    }else{
                                        bean.setFirst_img_url(object.getString("first_img_url"));
                                    }
                                }

                                engineeringSchoolNews3.add(bean);
                            }
                            engineeringSchoolAdapter3.notifyDataSetChanged();
                            mSwipeLayout.setRefreshing(false);

                        } catch (Exception e) {
                            engineeringSchoolAdapter.notifyDataSetChanged();
                            engineeringSchoolAdapter2.notifyDataSetChanged();
                            engineeringSchoolAdapter3.notifyDataSetChanged();
                            mSwipeLayout.setRefreshing(false);
                            e.printStackTrace();
                        }

                    }
                }, mErrorListener);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onClick(View v) {

    }
}
