/*
 * Builds a home screen for this section: two horizontal galleries of image tiles, a fixed set of
 * clickable tiles, and a pull-to-refresh news list. initViews finds the views and wires the tiles,
 * bindListener adds list-item and touch handling, and initData attaches the adapter before the
 * first fetch. getData requests one configuration document and fills the shared tradeUnionCardNews
 * list. It also stores classic_url, which both the gallery tile and the layout tile for dxnl
 * forward to ClassicCaseActivity. Gallery tiles use drawable ids as view ids, while layout tiles
 * use R.id values, so each has its own switch.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.currency.CurrencyListActivity;
import com.caldanor.czzgh3.activity.tradeUnionCard.TradeUnionCardNewsAdapter;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.widget.CustomPopup;
import com.caldanor.czzgh3.widget.LayersLayout;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers pull-to-refresh through onRefresh and every fixed tile click through onClick;
 * BaseActivity supplies mContext, mImageFetcher, mErrorListener and the dialog helpers.
 */
public class HerFamilyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout mSwipeLayout;
    private ListView qingdanListView;
    /**
     * Backing list shared with tradeUnionCardNewsAdapter; getData refills it in place, and item
     * clicks index it by list position, so both must stay in step.
     */
    private ArrayList<NewsBean> tradeUnionCardNews = new ArrayList<>();
    private TradeUnionCardNewsAdapter tradeUnionCardNewsAdapter;
    private ScrollView mScrollView;
    private RelativeLayout wyrh;
    private RelativeLayout wyjh;
    private RelativeLayout wyhj;
    private RelativeLayout wyjj;
    private RelativeLayout tzgg;
    private RelativeLayout jhkhdc;
    private LinearLayout flyz;
    private LinearLayout dxnl;
    private LinearLayout pfxc;
    private LinearLayout stdj;
    /**
     * Inner container whose intercept flag is reset when a finger lifts off the first gallery.
     */
    LayersLayout layersLayout = null;
    private Button weiquan;
    private HorizontalScrollView HorizontalScrollView_1;
    private HorizontalScrollView HorizontalScrollView_2;
    /**
     * Static, so the tile ids outlive a single instance; initViews clears mImgIds before filling
     * it.
     */
    private static List<Integer> mImgIds = new ArrayList<>();
    private static List<Integer> mImgIds2 = new ArrayList<>();
    private LayoutInflater mInflater;
    private LinearLayout id_gallery_test;
    private LinearLayout id_gallery_test2;
    /**
     * Holds null until a response with a non-empty dianxingList arrives, so an early dxnl tap
     * forwards null.
     */
    private String classic_url;

    @Override
    public void initViews(Context context, View view) {
        mSwipeLayout = ((SwipeRefreshLayout) findViewById(R.id.swipeLayout1));
        mSwipeLayout.setOnRefreshListener(this);
        // Four colour resources cycle on the refresh spinner while it is shown.
        mSwipeLayout.setColorScheme(R.color.swipeLayout_color1, R.color.swipeLayout_color2, R.color.swipeLayout_color3, R.color.swipeLayout_color4);
        qingdanListView = findViewById(R.id.qingdan_listview);
        mScrollView = ((ScrollView) findViewById(R.id.mScrollView));
        layersLayout = (LayersLayout) findViewById(R.id.layerslayout);
        wyrh = (RelativeLayout) findViewById(R.id.wyrh);
        wyjh = (RelativeLayout) findViewById(R.id.wyjh);
        wyhj = (RelativeLayout) findViewById(R.id.wyhj);
        wyjj = (RelativeLayout) findViewById(R.id.wyjj);
        tzgg = (RelativeLayout) findViewById(R.id.tzgg);
        jhkhdc = (RelativeLayout) findViewById(R.id.jhkhdc);
        wyrh.setOnClickListener(this);
        wyjh.setOnClickListener(this);
        wyhj.setOnClickListener(this);
        wyjj.setOnClickListener(this);
        tzgg.setOnClickListener(this);
        jhkhdc.setOnClickListener(this);

        flyz = (LinearLayout) findViewById(R.id.flyz);
        dxnl = (LinearLayout) findViewById(R.id.dxnl);
        pfxc = (LinearLayout) findViewById(R.id.pfxc);
        stdj = (LinearLayout) findViewById(R.id.stdj);
        flyz.setOnClickListener(this);
        dxnl.setOnClickListener(this);
        pfxc.setOnClickListener(this);
        stdj.setOnClickListener(this);

        weiquan = ((Button) findViewById(R.id.weiquan));
        weiquan.setOnClickListener(this);
        HorizontalScrollView_1 = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView_1);
        HorizontalScrollView_2 = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView_2);
        // Array order sets the left-to-right tile order in the first gallery, so tzgg appears
        // first.
        int[] imgIds = new int[]{R.drawable.tzgg,R.drawable.wyrh,  R.drawable.wyjh,
                R.drawable.wyhj, R.drawable.wyjj, R.drawable.jhkhdc};
        int[] imgIds2 = new int[]{R.drawable.flyz,R.drawable.dxnl,  R.drawable.pfxc,
                R.drawable.stdj};

        // Clearing keeps a repeated initViews from adding six more ids to the static list and
        // duplicating the tiles.
        mImgIds.clear();
        for (int i = 0; i < imgIds.length; i++) {
            mImgIds.add(imgIds[i]);
        }
        for (int i = 0; i < imgIds2.length; i++) {
            mImgIds2.add(imgIds2[i]);
        }

        // 初始化Views
        mInflater = LayoutInflater.from(this);
        id_gallery_test = (LinearLayout) findViewById(R.id.id_gallery_test);
        id_gallery_test2 = (LinearLayout) findViewById(R.id.id_gallery_test2);

        // Inflates one item per id without attaching it (false), sets its image, then adds it to
        // id_gallery_test by hand.
        for (int i = 0; i < mImgIds.size(); i++) {
            View view1 = mInflater.inflate(R.layout.activity_index_gallery_item, id_gallery_test,
                    false);
            ImageView img = (ImageView) view1
                    .findViewById(R.id.id_index_gallery_item_image);
            img.setImageResource(mImgIds.get(i));
            // The drawable id doubles as the view id, which is what lets the click switch below
            // match on R.drawable constants.
            view1.setId(mImgIds.get(i));
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Maps each gallery tile to the same destination as the fixed tile of the same
                    // name in onClick; an id with no case does nothing.
                    int viewId = v.getId();
                    switch (viewId) {
                        case R.drawable.wyrh:
                            Intent intent1 = new Intent(mContext, AdmissionActivity.class);
                            mContext.startActivity(intent1);
                            break;
                        case R.drawable.wyjh:
                            Intent intent2 = new Intent(mContext, ConstructionMeetingActivity.class);
                            mContext.startActivity(intent2);
                            break;
                        case R.drawable.wyhj:
                            Intent intent3 = new Intent(mContext, ReplacementActivity.class);
                            mContext.startActivity(intent3);
                            break;
                        case R.drawable.wyjj:
                            Intent intent4 = new Intent(mContext, BuildFamilyActivity.class);
                            mContext.startActivity(intent4);
                            break;
                        case R.drawable.tzgg:
                            CurrencyListActivity.skipCurrencyListActivity(mContext, ServerUrl.URL_bulletin_list, ServerUrl.URL_bulletin_detail, "通知公告");
                            break;
                        case R.drawable.jhkhdc:
                            Intent intent5 = new Intent(mContext, CCAOpensAccountsActivity.class);
                            mContext.startActivity(intent5);
                            break;
                    }
                }
            });
            id_gallery_test.addView(view1);
        }
        // The second gallery iterates the local imgIds2 array directly, giving four tiles in flyz,
        // dxnl, pfxc, stdj order.
        for (int i = 0; i < imgIds2.length; i++) {
            View view1 = mInflater.inflate(R.layout.activity_index_gallery_item2, id_gallery_test2,
                    false);
            ImageView img = (ImageView) view1
                    .findViewById(R.id.id_index_gallery_item_image2);
            img.setImageResource(imgIds2[i]);
            // Same pattern as the first gallery: the drawable id becomes the view id for the
            // switch below.
            view1.setId(imgIds2[i]);
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    switch (viewId) {
                        case R.drawable.flyz:
                            Intent intent6 = new Intent(mContext, LegalAidActivity.class);
                            mContext.startActivity(intent6);
                            break;
                        case R.drawable.dxnl:
                            Intent intent7 = new Intent(mContext, ClassicCaseActivity.class);
                            // Forwards whatever classic_url holds at the moment of the tap, so the
                            // value comes from the latest successful fetch.
                            intent7.putExtra("classic_url",classic_url);
                            mContext.startActivity(intent7);
                            break;
                        case R.drawable.pfxc:
                            Intent intent8 = new Intent(mContext, LawPopularizationActivity.class);
                            mContext.startActivity(intent8);
                            break;
                            case R.drawable.stdj:
                            CurrencyListActivity.skipCurrencyListActivity(mContext, ServerUrl.URL_communityRegister_getList, ServerUrl.URL_communityRegister_getDetail, "社团登记");
                            break;

                    }
                }
            });
            id_gallery_test2.addView(view1);
        }

    }

    @Override
    public void bindListener() {
        // Opens a list item according to its show_type field.
        qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                int i = tradeUnionCardNews.get(position).getShow_type();
                // A show_type of 0 opens the plain text screen with title, content and int_id; 1
                // opens the web view; any other value does nothing.
                if (tradeUnionCardNews.get(position).getShow_type() == 0) {
                    Intent intent = new Intent(HerFamilyActivity.this, BasTextActivity.class);
                    String newsTitle = tradeUnionCardNews.get(position).getContent();
                    String intId = tradeUnionCardNews.get(position).getInt_id();
                    intent.putExtra("title", tradeUnionCardNews.get(position).getTitle());
                    intent.putExtra("text", newsTitle);
                    intent.putExtra("int_id", intId);
                    startActivity(intent);
                }
                if (tradeUnionCardNews.get(position).getShow_type() == 1) {
                    Intent intent = new Intent(HerFamilyActivity.this, BaseHtmlActivity.class);
                    intent.putExtra("url", tradeUnionCardNews.get(position).getSource_url());
                    intent.putExtra("userAgent", true);
                    // Opens the web page for a result; the request code 0x2a4 is 676.
                    startActivityForResult(intent, 0x2a4);
                }
            }
        });
        // Stops the vertical ScrollView and the refresh gesture from taking horizontal swipes that
        // begin in this gallery.
        this.HorizontalScrollView_1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {

                // Action codes follow MotionEvent: 0 is ACTION_DOWN, 1 is ACTION_UP, 2 is
                // ACTION_MOVE; other actions change nothing.
                int i = paramMotionEvent.getAction();
                id_gallery_test.setFocusable(true);
                id_gallery_test2.setFocusable(true);
                if (i == 0) {
                    // Disabling the swipe layout on down and move keeps a slightly downward drag
                    // from starting a refresh during a horizontal scroll.
                    mSwipeLayout.setEnabled(false);
                    mScrollView.requestDisallowInterceptTouchEvent(true);


                }
                if (i == 2) {
                    mSwipeLayout.setEnabled(false);
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }

                // On lift, parent interception and refresh are turned back on so vertical
                // scrolling and pull-to-refresh work again.
                if (i == 1) {
                    layersLayout.requestDisallowInterceptTouchEvent(false);
                    mScrollView.setEnabled(true);
                    mSwipeLayout.setEnabled(true);
                }
                // Returning false leaves the event unconsumed, so the HorizontalScrollView still
                // scrolls on its own.
                return false;

            }
        });
        // Same handling for the second gallery, without the focus changes made by the first
        // listener.
        this.HorizontalScrollView_2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {

                int i = paramMotionEvent.getAction();
                if (i == 0) {
                    mSwipeLayout.setEnabled(false);
                    mScrollView.requestDisallowInterceptTouchEvent(true);


                }
                if (i == 2) {
                    mSwipeLayout.setEnabled(false);
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }

                if (i == 1) {
                    layersLayout.requestDisallowInterceptTouchEvent(false);
                    mScrollView.setEnabled(true);
                    mSwipeLayout.setEnabled(true);
                }
                return false;

            }
        });

    }

    @Override
    public void initData() {
        // The fetcher and its cache must exist before the adapter, which takes it to load
        // thumbnails.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        tradeUnionCardNewsAdapter = new TradeUnionCardNewsAdapter(mContext, tradeUnionCardNews, mImageFetcher);
        qingdanListView.setAdapter(tradeUnionCardNewsAdapter);
        // Needs initViews to have run first, because it uses qingdanListView and mSwipeLayout.
        getData();

    }

    /**
     * Static helper that starts this screen with url, subUrl and title extras.
     */
    public static void skipHerFamilyActivity(Context mContext, String url, String subUrl, String title) {
        Intent intent = new Intent(mContext, HerFamilyActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("subUrl", subUrl);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }


    @Override
    public void onRefresh() {
        // A pull reloads the whole document the same way as the first load.
        getData();
    }

    private void getData() {
        showWaitingDialog();
        // The spinner is dismissed at once because the waiting dialog shows progress instead.
        mSwipeLayout.setRefreshing(false);
        HashMap<String, String> map = new HashMap<String, String>();
        // GET with an empty parameter map; the filter travels in the query string as type=18.
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST+"?type=18", map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                try {
                    // The response's data field is itself a JSON string, so it is parsed again
                    // here.
                    JSONObject jsonObject=new JSONObject(response.getData());
                    JSONObject newsList=jsonObject.optJSONObject("newsList");
                    JSONArray jsonArray = newsList.optJSONArray("list");
                    // The list is cleared only after newsList and its list array have been read.
                    // If newsList is missing, the call on the null result throws before this point
                    // and the old items stay.
                    tradeUnionCardNews.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        NewsBean newsBean = JsonUtil.parseJsonToBean(jsonObject1, NewsBean.class);
                        if (newsBean.getFirst_img_url() != null && !"".equals(newsBean.getFirst_img_url()) && !"null".equals(newsBean.getFirst_img_url())&& newsBean.getFirst_img_url().startsWith("/")) {

                            newsBean.setFirst_img_url(ServerUrl.IMAG_URL_TEST + newsBean.getFirst_img_url());
                        }
                        tradeUnionCardNews.add(newsBean);
                    }
                    tradeUnionCardNewsAdapter.notifyDataSetChanged();
                    // The news list is already updated at this point. A missing dianxingList or
                    // empty list throws below, so classic_url keeps its earlier value.
                    JSONObject dianxingList=jsonObject.optJSONObject("dianxingList");
                    JSONArray videoList = dianxingList.optJSONArray("list");
                    JSONObject classic_obj=videoList.optJSONObject(0);
                     // Only the first dianxingList entry is used; getString throws if it has no
                     // source_url.
                     classic_url=classic_obj.getString("source_url");
                    mSwipeLayout.setRefreshing(false);
                    hideWaitingDialog();

                }catch (Exception e){
                    // Any parse failure still refreshes the list, so items added before the error
                    // are shown, and it closes the dialog.
                    tradeUnionCardNewsAdapter.notifyDataSetChanged();
                    mSwipeLayout.setRefreshing(false);
                    hideWaitingDialog();
                    e.printStackTrace();
                }
            }
        }, mErrorListener);
    }

    @Override
    public void onClick(View v) {
        // Handles the layout tiles by their R.id values, mirroring the gallery switches, plus the
        // weiquan button.
        switch (v.getId()) {
            case R.id.wyrh:
                Intent intent1 = new Intent(mContext, AdmissionActivity.class);
                mContext.startActivity(intent1);
                break;
            case R.id.wyjh:
                Intent intent2 = new Intent(mContext, ConstructionMeetingActivity.class);
                mContext.startActivity(intent2);
                break;
            case R.id.wyhj:
                Intent intent3 = new Intent(mContext, ReplacementActivity.class);
                mContext.startActivity(intent3);
                break;
            case R.id.wyjj:
                Intent intent4 = new Intent(mContext, BuildFamilyActivity.class);
                mContext.startActivity(intent4);
                break;
            case R.id.tzgg:
                CurrencyListActivity.skipCurrencyListActivity(mContext, ServerUrl.URL_bulletin_list, ServerUrl.URL_bulletin_detail, "通知公告");
                break;
            case R.id.jhkhdc:
                Intent intent5 = new Intent(mContext, CCAOpensAccountsActivity.class);
                mContext.startActivity(intent5);
                break;
            // The weiquan button opens CustomPopup through an XPopup builder instead of starting
            // an activity.
            case R.id.weiquan:
                new XPopup.Builder(mContext)
                        .asCustom(new CustomPopup(mContext))
                        .show();
                break;
            case R.id.flyz:
                Intent intent6 = new Intent(mContext, LegalAidActivity.class);
                mContext.startActivity(intent6);
                break;
            case R.id.dxnl:
                Intent intent7 = new Intent(mContext, ClassicCaseActivity.class);
                intent7.putExtra("classic_url",classic_url);
                mContext.startActivity(intent7);
                break;
            case R.id.pfxc:
                Intent intent8 = new Intent(mContext, LawPopularizationActivity.class);
                mContext.startActivity(intent8);
                break;
                case R.id.stdj:
                CurrencyListActivity.skipCurrencyListActivity(mContext, ServerUrl.URL_communityRegister_getList, ServerUrl.URL_communityRegister_getDetail, "社团登记");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // BaseActivity inflates this layout, which must contain every R.id looked up in initViews.
        return R.layout.activity_her_family;
    }
}
