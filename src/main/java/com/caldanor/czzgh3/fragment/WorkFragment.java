/*
 * Builds a home screen with pull-to-refresh, an auto-flipping image flow, an advert banner with a
 * single advert image, a grid of work labels, a news list, a weather block and a search field that
 * only opens a separate search screen. initViews looks up the widgets, bindListener attaches click
 * and touch handlers, and initData fills the label grid, attaches adapters and calls getAppConfig.
 * getAppConfig fetches one config JSON and refills the shared lists viewFlowList,
 * viewFlowList_guanggao, images and newBeans, which the adapters and banner read. The label grid
 * is rebuilt after each config load, on a result carrying WORK_CHANG_ACTION, and on each broadcast
 * delivered to the receiver registered in onAttach.
 */
package com.caldanor.czzgh3.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.CreateAmortgageLoan.CreateAMortgageLoan;
import com.caldanor.czzgh3.activity.HerFamily.HerFamilyActivity;
import com.caldanor.czzgh3.activity.MainActivity;
import com.caldanor.czzgh3.activity.PrattAndWhitenStation.PrattAndWhitenStation;
import com.caldanor.czzgh3.activity.newperspective.NewPerspectiveActivity;
import com.caldanor.czzgh3.activity.news.NewsAdapter;
import com.caldanor.czzgh3.activity.tradeUnionCard.TradeUnionCardActivity;
import com.caldanor.czzgh3.adapter.WorkAdapter;
import com.caldanor.czzgh3.bean.AdItem;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.glide.GlideApp;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.receiver.SecurityChangedReceiver;
import com.caldanor.czzgh3.utils.BannerloadUtil;
import com.caldanor.czzgh3.utils.DataUtils;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.utils.sharedpreference.LabelShareedpreference;
import com.caldanor.czzgh3.widget.LayersLayout;
import com.caldanor.czzgh3.widget.viewflow.CircleFlowIndicator;
import com.caldanor.czzgh3.widget.viewflow.ViewFlow;
import com.caldanor.czzgh3.widget.viewflow.ViewFlowAdapter;
import com.caldanor.czzgh3.widget.viewflow.ViewFlowGuanggaoAdapter;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WorkFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code checked in onActivityResult; a result with this code reloads the label grid
     * from storage and redraws it.
     */
    public static final int WORK_CHANG_ACTION = 901;
    private SwipeRefreshLayout mSwipeLayout;
    private SharedPreferencesManager sharedPreferencesManager;
    private ImageView top_theme;
    private NewsAdapter newsAdapter;
    private WorkAdapter workAdapter;

    /**
     * Image paths given to the banner. Each advert kept by getAppConfig adds one entry here and
     * one to viewFlowList_guanggao, so a banner position indexes the matching AdItem.
     */
    private List<String> images = new ArrayList<String>();

    /**
     * Labels shown by the grid. The grid adapter is built over this list, so it is refilled in
     * place and the adapter is then notified.
     */
    private ArrayList<WorkBean> workBeans = new ArrayList<WorkBean>();

    private Banner banner;

    LayersLayout layersLayout = null;

    /**
     * Items for the top ViewFlow, parsed from bannerList. The flow's click positions are reduced
     * modulo this list's size before indexing.
     */
    ArrayList<AdItem> viewFlowList = new ArrayList<AdItem>();

    /**
     * Advert items from advertList. The banner click handler indexes this list with the banner
     * position.
     */
    ArrayList<AdItem> viewFlowList_guanggao=new ArrayList<AdItem>();

    /**
     * News rows from newsList. List clicks index it by row position.
     */
    private ArrayList<NewsBean> newBeans = new ArrayList<NewsBean>();
    private TextView news_title;
    private Button more;
    private RelativeLayout niangjiaren, gonghuika, chuangbaodai, puhuizhan;
    private ScrollView mScrollView;
    private GridView gridView;
    CircleFlowIndicator indic,indic_guangago;
    private ViewFlow viewFlow;
    private ViewFlow viewFlow_guangago;
    private ViewFlowAdapter viewFlowAdapter;
    private ViewFlowGuanggaoAdapter viewFlowAdapter_guangago;
    private ImageView guangao;
    private ImageView weather_image;
    private TextView weather_name;
    private TextView weather_temperature;

    private ListView qingdanListView;
    private View qingdanFootView;
    private EditText query;
    private ImageButton clearSearch;
    private InputMethodManager inputMethodManager;
    /**
     * source_url of the first advertList entry, opened when the guangao image is tapped. It stays
     * null until a config load returns at least one advert.
     */
    private String guanggao_image;

    /**
     * Sends the more button and the four RelativeLayout shortcuts to their screens, each launched
     * with three empty strings. Any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more:
                NewPerspectiveActivity.skipNewPerspectiveActivity(mContext, "", "", "");
                break;
            case R.id.niangjiaren:
                HerFamilyActivity.skipHerFamilyActivity(mContext, "", "", "");
                break;
            case R.id.gonghuika:
                TradeUnionCardActivity.skipTradeUnionCardActivity(mContext, "", "", "");
                break;
            case R.id.chuangbaodai:
                CreateAMortgageLoan.skipCreateAMortgageLoan(mContext, "", "", "");
                break;
            case R.id.puhuizhan:
                PrattAndWhitenStation.skipPrattAndWhitenStation(mContext, "", "", "");
                break;
        }
    }

    /**
     * Finds every widget that bindListener and initData use, so it must run before them. It also
     * places the ViewFlow at ViewFlowAdapter.MAX_VIEW with manual scrolling off and starts its
     * auto-flip timer.
     */
    @SuppressLint("NewApi")
    @Override
    public void initViews(Context mContent, View view) {
        sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        // 下拉刷新
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout1);
        mSwipeLayout.setOnRefreshListener(this);
        // Four color resources that the refresh spinner cycles through.
        mSwipeLayout.setColorScheme(R.color.swipeLayout_color1, R.color.swipeLayout_color2,
                R.color.swipeLayout_color3, R.color.swipeLayout_color4);
        gridView = (GridView) view.findViewById(R.id.gridview);
        viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        layersLayout = (LayersLayout) view.findViewById(R.id.layerslayout);
        indic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
        // The adapter is created over the still-empty viewFlowList and is attached to the flow
        // later, in bannerAndguangago.
        viewFlowAdapter = new ViewFlowAdapter(mContext,viewFlow, viewFlowList);
        viewFlow.setFlowIndicator(indic);
        // 设置初始位置
        viewFlow.setSelection(ViewFlowAdapter.MAX_VIEW);
        viewFlow.setCanScroll(false);
        // 设置可以自动滚动周期
        viewFlow.setDateCount(ViewFlowAdapter.DEFAULT_AMOUNT);
        // 设置滚动的时间差
        viewFlow.setTimeSpan(ViewFlowAdapter.AUTO_PALY_FLOW);
        // 开始自动翻页
        viewFlow.startAutoFlowTimer();
        // The ViewFlow is handed to layersLayout. The flow's touch handler gives interception back
        // to layersLayout on ACTION_UP.
        layersLayout.setView(viewFlow);
        qingdanListView = (ListView) view.findViewById(R.id.qingdan_listview);
        weather_image = (ImageView) view.findViewById(R.id.weather_image);
        TextView textView2 = (TextView) view.findViewById(R.id.middle_name);
        textView2.setText("常州工人");
        query = (EditText) view.findViewById(R.id.query);
        String string = getResources().getString(R.string.search);
        query.setHint("");
        clearSearch = (ImageButton) view.findViewById(R.id.search_clear);
        mScrollView = (ScrollView) view.findViewById(R.id.mScrollView);
        guangao = (ImageView) view.findViewById(R.id.guangao);
        weather_name = (TextView) view.findViewById(R.id.weather_name);
        weather_temperature = (TextView) view.findViewById(R.id.weather_temperature);

        more = (Button) view.findViewById(R.id.more);
        // Only more gets its listener here; the four shortcut layouts are wired just below.
        more.setOnClickListener(this);

        niangjiaren = (RelativeLayout) view.findViewById(R.id.niangjiaren);
        gonghuika = (RelativeLayout) view.findViewById(R.id.gonghuika);
        chuangbaodai = (RelativeLayout) view.findViewById(R.id.chuangbaodai);
        puhuizhan = (RelativeLayout) view.findViewById(R.id.puhuizhan);

        niangjiaren.setOnClickListener(this);
        gonghuika.setOnClickListener(this);
        chuangbaodai.setOnClickListener(this);
        puhuizhan.setOnClickListener(this);

        banner = (Banner) view.findViewById(R.id.banner);

        top_theme = (ImageView) view.findViewById(R.id.top_theme);
    }
    /**
     * Creates mImageFetcher with a cache, for use by bannerAndguangago, the news adapter and
     * getAppConfig. It then sets up the banner's look and timing and attaches every click and
     * touch handler on the page.
     */
    @Override
    public void bindListener() {
        mImageFetcher = new ImageFetcher(mContext);
        mImageFetcher.addImageCache(getActivity());
        super.bindListener();
        //设置banner样式
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new BannerloadUtil());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置是否自动轮播（不设置则默认自动）
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        // 闪屏点击触发
        banner.setOnBannerListener(new OnBannerListener() {

            @Override

            public void OnBannerClick(int position) {
                // Does nothing until adverts have loaded. The ad type is the trimmed show_type
                // string from advertList: "-1" or "0" do nothing, "1" opens the item's URL in
                // BaseHtmlActivity, "2" opens AdvertisementListActivity with the item's title and
                // id, and any other value is ignored.
                if (viewFlowList_guanggao.size() > 0) {
                    AdItem adItem = viewFlowList_guanggao.get(position);
                    if (adItem.getAdType().equals("-1") || adItem.getAdType().equals("0")) {
                        // 原生
                    } else if (adItem.getAdType().equals("1")) {
                        // 第三方
                        Intent intent = new Intent(getActivity(), BaseHtmlActivity.class);
                        intent.putExtra("url", adItem.getNews_url());
                        intent.putExtra("userAgent",true);
                        // Every web page here is started with request code 676. onActivityResult
                        // acts only on WORK_CHANG_ACTION, so these results reach only the
                        // superclass.
                        startActivityForResult(intent, 676);

                    } else if (adItem.getAdType().equals("2")) {
                        Intent intent = new Intent(getActivity(), AdvertisementListActivity.class);
                        intent.putExtra("title", adItem.getTite());
                        intent.putExtra("ad_id",adItem.getInt_id());
                        startActivity(intent);
                    }
                }

            }
        });



        viewFlow.setNestedScrollingEnabled(false);
        viewFlow.setOnViewFlowClickListener(new ViewFlow.OnViewFlowClickListener() {

            @Override
            public void onClick(View view, int position) {
                // Flow positions start at a multiple of the list size and keep growing, so they
                // are wrapped. For example, with 3 items position 61 gives 61 % 3 = 1. News type 0
                // opens the text screen, 1 opens the source URL as a web page, and other types do
                // nothing.
                AdItem adItem = viewFlowList.get(position % viewFlowList.size());
                int show_type = adItem.getNews_type();
                if (adItem.getNews_type() == 0) {
                    Intent intent = new Intent(getActivity(), BasTextActivity.class);
                    String text = adItem.getNews_contentl();
                    String int_id = adItem.getInt_id();
                    intent.putExtra("title", adItem.getTite());
                    intent.putExtra("text", text);
                    intent.putExtra("int_id", int_id);
                    startActivity(intent);
                }

                if (adItem.getNews_type() == 1) {
                    Intent intent = new Intent(getActivity(), BaseHtmlActivity.class);
                    intent.putExtra("url", adItem.getNews_url());
                    intent.putExtra("userAgent",true);
                    startActivityForResult(intent, 676);
                }
            }
        });

        gridView.setNestedScrollingEnabled(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label named "全部" opens MainActivity with pos 2. Every other label goes to
                // Utils.handleSkip.
                WorkBean workBean = workBeans.get(position);
                if ("全部".equals(workBean.getWorkName())) {// 全部
                    Intent intent3 = new Intent(mContext, MainActivity.class);
                    intent3.putExtra("pos", 2);
                    startActivity(intent3);// 调用startActivity()方法发送意图给系统
                } else {
                    Utils.handleSkip(workBean, getActivity());

                    return;
                }


            }

        });

        qingdanListView.setNestedScrollingEnabled(false);
        qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // show_type 0 opens the text screen with the row's id, title and content, 1 opens
                // its source_url as a web page, and any other value does nothing.
                int show_type = newBeans.get(position).getShow_type();

                if (newBeans.get(position).getShow_type() == 0) {
                    Intent intent2 = new Intent(getActivity(), BasTextActivity.class);

                    String text_id = newBeans.get(position).getContent();
                    String title_id = newBeans.get(position).getTitle();
                    intent2.putExtra("int_id", newBeans.get(position).getInt_id());
                    intent2.putExtra("title", title_id);
                    intent2.putExtra("text", text_id);
                    startActivity(intent2);
                }
                if (newBeans.get(position).getShow_type() == 1) {
                    Intent intent = new Intent(getActivity(), BaseHtmlActivity.class);
                    intent.putExtra("url", newBeans.get(position).getSource_url());
                    intent.putExtra("userAgent",true);
                    startActivityForResult(intent, 676);
                }

            }
        });

        // 搜索框监听
        query.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch down launches NewsSearchActivity and is consumed, so the field
                // itself is never edited. Input type TYPE_NULL also keeps it from taking typed
                // text.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(mContext, NewsSearchActivity.class);
                    query.setInputType(InputType.TYPE_NULL);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        // 广告滑动冲突
        viewFlow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While a finger is down or moving on the flow, pull-to-refresh is off and the
                // scroll view is asked not to intercept, so horizontal swipes reach the ViewFlow
                // instead of scrolling the page. ACTION_UP turns both back on. Returning false
                // lets the ViewFlow still handle every event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mSwipeLayout.setEnabled(false);
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mSwipeLayout.setEnabled(false);
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        layersLayout.requestDisallowInterceptTouchEvent(false);
                        mScrollView.setEnabled(true);
                        mSwipeLayout.setEnabled(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // 广告点击触发
        guangao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens guanggao_image, the first advert's source_url, in the web page screen.
                Intent intent = new Intent(getActivity(), BaseHtmlActivity.class);
                intent.putExtra("url", guanggao_image);
                intent.putExtra("userAgent", true);
                startActivityForResult(intent, 676);

            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull reloads the whole page through getAppConfig, including banners, news, labels and
        // weather.
        getAppConfig();
    }

    /**
     * Labels are loaded before the grid adapter is built so the grid starts filled. The flow and
     * news adapters start over empty lists, and getAppConfig fills them when its response arrives.
     * The news adapter takes mImageFetcher, so bindListener's fetcher must already exist.
     */
    @Override
    public void initData() {
        super.initData();
        // 具体操作，初始化view
        initNewWorkIcon();
        workAdapter = new WorkAdapter((BaseFragmentActivity) getActivity(), workBeans);
        gridView.setAdapter(workAdapter);
        //banner
        bannerAndguangago();
        // 新闻
        newsAdapter = new NewsAdapter(mContext, newBeans, mImageFetcher);
        qingdanListView.setAdapter(newsAdapter);
        getAppConfig();
    }

    /**
     * Gives the flow adapter the fetcher and current list, then sets the selection to size × 20.
     * That is 0 while the list is empty and 80 for 4 items, a multiple that maps to item 0 through
     * the click modulo.
     */
    private void bannerAndguangago() {
        indic.requestLayout();
        viewFlowAdapter.setImageFetcher(mImageFetcher);
        viewFlowAdapter.setData(viewFlowList);
        viewFlow.setSelection(viewFlowList.size() * 20);
        viewFlow.setAdapter(viewFlowAdapter);
    }

    /**
     * Refills workBeans from the saved labels, or from the default labels when none are saved.
     * Afterwards each entry is replaced by a fresh WorkBean built from only its name, drawable2
     * and resource id, so any other field is dropped. Callers must notify workAdapter themselves.
     */
    private void initNewWorkIcon() {
        workBeans.clear();
        // When nothing is saved, the default labels are written back, so the next read finds
        // data.
        ArrayList<WorkBean> savedWorkBean = DataUtils.getNewSavedWorkBean(mContext);
        int size = savedWorkBean.size();
        if (size == 0) { // 本地数据为空
            if (savedWorkBean == null || savedWorkBean.isEmpty()) {
                // 未进行编辑情况，使用默认数据
                List<WorkBean> beans = DataUtils.getNewAddedLabels();//获取默认图标
                workBeans.clear();
                workBeans.addAll(beans);
                new LabelShareedpreference(mContext).saveLabels(workBeans);
            }
        } else { // 有数据
            for (int i = 0; i < size; i++) {
                workBeans.add(savedWorkBean.get(i));
            }
        }

        // 重新生成每个标签对象
        ArrayList<WorkBean> beans = new ArrayList();
        for (WorkBean work : workBeans) {
            WorkBean workBean = new WorkBean(work.getWorkName(), work.getDrawable2(), work.getResources_id());
            beans.add(workBean);
        }
        workBeans.clear();
        workBeans.addAll(beans);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WORK_CHANG_ACTION) {
            initNewWorkIcon();// 标签栏
            workAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the waiting dialog and stops the refresh spinner right away, then requests the config
     * URL with type=0 and an empty parameter map. The response data is one JSON object with
     * bannerList, advertList, newsList and weatherMap sections, handled in that order. Any
     * exception, including a missing section or key, skips the remaining steps; lists already
     * cleared stay empty, and the spinner and dialog are reset.
     */
    private void getAppConfig() {
        showWaitingDialog();
        mSwipeLayout.setRefreshing(false);
        HashMap<String, String> params = new HashMap<String, String>();
        getDataFromServer(0, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=0", params, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, final QBStringDataModel response) {
                        hideWaitingDialog();
                        try {
                            JSONObject result = new JSONObject(response.getData());
                            // 广告栏
                            viewFlowList.clear();
                            viewFlowList_guanggao.clear();
                            List<AdItem> list = new ArrayList<AdItem>();
                            List<AdItem> list_gg = new ArrayList<AdItem>();

                            // 闪屏
                            result.optJSONObject("bannerList");
                            JSONArray jsonArray_banner = result.optJSONObject("bannerList").optJSONArray("list");
                            // A bannerList entry is kept only if phone_type is exactly "1" and
                            // first_img_url is neither empty nor the text "null". org.json's
                            // getString returns "null" for a JSON null. A path starting with "/"
                            // gets ServerUrl.IMAG_URL_TEST in front, so "/a.jpg" becomes
                            // IMAG_URL_TEST + "/a.jpg". Any other path is used unchanged.
                            // getString throws on a missing key, which ends the whole load.
                            for (int i = 0; i < jsonArray_banner.length(); i++) {
                                JSONObject obj = jsonArray_banner.getJSONObject(i);
                                AdItem adItem = new AdItem();
                                if (!TextUtils.isEmpty(obj.getString("phone_type"))) {
                                    if (obj.getString("phone_type").equals("1")) {
                                        if (obj.getString("first_img_url") == null
                                                || "".equals(obj.getString("first_img_url"))
                                                || "null".equals(obj.getString("first_img_url"))) {
                                        } else {
                                            if (obj.getString("first_img_url").startsWith("/")) {
                                                adItem.setAdType(AdItem.adType_0);
                                                adItem.setTite(obj.getString("title"));
                                                adItem.setAdContent(obj.getString("title"));
                                                // show_type becomes the item's news type, which
                                                // drives the flow click. A non-numeric value throws
                                                // NumberFormatException, which the outer catch
                                                // handles.
                                                adItem.setNews_type(Integer.parseInt(obj.getString("show_type")));
                                                adItem.setNews_contentl(obj.getString("content"));
                                                adItem.setNews_url(obj.getString("source_url"));
                                                adItem.setInt_id(obj.getString("int_id"));
                                                adItem.setPhone_type(obj.getString("phone_type"));
                                                adItem.setAdPicUrl(ServerUrl.IMAG_URL_TEST + obj.getString("first_img_url"));
                                                list.add(adItem);
                                            } else {
                                                adItem.setAdType(AdItem.adType_0);
                                                adItem.setTite(obj.getString("title"));
                                                adItem.setAdContent(obj.getString("title"));
                                                adItem.setNews_type(Integer.parseInt(obj.getString("show_type")));
                                                adItem.setNews_contentl(obj.getString("content"));
                                                adItem.setNews_url(obj.getString("source_url"));
                                                adItem.setInt_id(obj.getString("int_id"));
                                                adItem.setAdPicUrl(obj.getString("first_img_url"));
                                                adItem.setPhone_type(obj.getString("phone_type"));
                                                list.add(adItem);
                                            }
                                        }
                                    }
                                }
                            }
                            viewFlowList.addAll(list);
                            if(viewFlowList.size()>0){
                                // The first flow item's image is also loaded into top_theme, with
                                // default_bac shown while loading and on error.
                                GlideApp.with(mContext).load(viewFlowList.get(0).getAdPicUrl()).placeholder(R.drawable.default_bac).error(R.drawable.default_bac).into(top_theme);
                            }

                            images.clear();

                            // 广告
                            JSONArray jsonArray_advertList = result.optJSONObject("advertList").optJSONArray("list");
                            // Advert entries use the same empty and "null" filter as bannerList,
                            // but with no phone_type check. The trimmed show_type string becomes
                            // the ad type read by the banner click. adPicUrl gets the "/" prefix
                            // rule, while images receives the trimmed path without the prefix.
                            for (int i = 0; i < jsonArray_advertList.length(); i++) {
                                JSONObject obj = jsonArray_advertList.getJSONObject(i);
                                AdItem adItem_gg = new AdItem();
                                if (obj.getString("first_img_url") == null
                                        || "".equals(obj.getString("first_img_url"))
                                        || "null".equals(obj.getString("first_img_url"))) {
                                } else {
                                    if (obj.getString("first_img_url").startsWith("/")) {
                                        adItem_gg.setAdType(obj.get("show_type").toString().trim());
                                        adItem_gg.setNews_url(obj.get("source_url").toString().trim());
                                        adItem_gg.setAdPicUrl(ServerUrl.IMAG_URL_TEST + obj.getString("first_img_url").trim());
                                        adItem_gg.setInt_id(obj.getString("int_id"));
                                        adItem_gg.setTite(obj.getString("title"));
                                        list_gg.add(adItem_gg);
                                        images.add(obj.getString("first_img_url").trim());

                                    } else {
                                        adItem_gg.setAdType(obj.get("show_type").toString().trim());
                                        adItem_gg.setNews_url(obj.getString("source_url").trim());
                                        adItem_gg.setAdPicUrl(obj.getString("first_img_url").trim());
                                        adItem_gg.setInt_id(obj.getString("int_id"));
                                        adItem_gg.setTite(obj.getString("title"));
                                        list_gg.add(adItem_gg);
                                        images.add(obj.getString("first_img_url").trim());

                                    }
                                }


                            }
                            // The banner is refilled and restarted only when advertList has
                            // entries. guanggao_image comes from the first raw entry, whether or
                            // not that entry passed the filter above.
                            if (jsonArray_advertList.length()>0){
                                guanggao_image = jsonArray_advertList.getJSONObject(0).getString("source_url");
                                viewFlowList_guanggao.addAll(list_gg);
                                banner.setImages(images);
                                banner.start();
                            }


                            // 新闻
                            JSONArray jsonArray = result.optJSONObject("newsList").optJSONArray("list");

                            // Each newsList entry is mapped to a NewsBean by JsonUtil; newBeans is
                            // replaced and the list redrawn.
                            newBeans.clear();
                            String test = response.getData();
                            LogX.getInstance().e("test", test);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                NewsBean newsBean = JsonUtil.parseJsonToBean(obj, NewsBean.class);
                                newBeans.add(newsBean);
                            }
                            newsAdapter.notifyDataSetChanged();
                            // Labels are reloaded from storage after every config load.
                            initNewWorkIcon();// 标签栏
                            // The flow adapter is reattached before the selection is set to size ×
                            // 20. For example, 3 items give 60, and 60 % 3 = 0 points at the first
                            // item.
                            indic.requestLayout();
                            viewFlowAdapter.setImageFetcher(mImageFetcher);
                            viewFlowAdapter.setData(viewFlowList);
                            viewFlow.setAdapter(viewFlowAdapter);
                            viewFlow.setSelection(viewFlowList.size() * 20);
                            //获取广告栏、闪屏图片（网络）
                            if (jsonArray_advertList.length() > 0) {
                                String first_img_url = jsonArray_advertList.getJSONObject(0).getString("first_img_url");
                                // The single advert image shows the first raw advertList entry,
                                // using the same "/" prefix rule, with default_bac as its fallback
                                // image.
                                mImageFetcher.loadImage(first_img_url.startsWith("/") ? ServerUrl.IMAG_URL_TEST + first_img_url : first_img_url, guangao, R.drawable.default_bac);
                            }

                            // 天气
                            JSONObject weather_data = result.optJSONObject("weatherMap");
                            // For a non-empty weatherMap, type_name and wendu are shown, and
                            // type_code "0" to "4" picks one of five icons. Any other code leaves
                            // the previous icon. An empty object shows "-" for both texts and the
                            // sun icon.
                            if (weather_data.length() > 0) {
                                weather_name.setText(weather_data.getString("type_name"));
                                weather_temperature.setText(weather_data.getString("wendu"));

                                if (weather_data.getString("type_code").equals("0")) {// 晴
                                    weather_image.setImageResource(R.drawable.sun);

                                } else if (weather_data.getString("type_code").equals("1")) {// 多云
                                    weather_image.setImageResource(R.drawable.duoyun);
                                }
                                if (weather_data.getString("type_code").equals("2")) {// 阴
                                    weather_image.setImageResource(R.drawable.cloudy);
                                }
                                if (weather_data.getString("type_code").equals("3")) {// 雨
                                    weather_image.setImageResource(R.drawable.rain);
                                }
                                if (weather_data.getString("type_code").equals("4")) {// 雪
                                    weather_image.setImageResource(R.drawable.snow);
                                }

                            } else {
                                weather_name.setText("-");
                                weather_temperature.setText("-");
                                weather_image.setImageResource(R.drawable.sun);

                            }
                            // The spinner and dialog are reset again here on success; the catch
                            // block does the same on failure, so neither stays visible after a
                            // parsed response.
                            mSwipeLayout.setRefreshing(false);
                            hideWaitingDialog();

                        } catch (Exception e) {
                            mSwipeLayout.setRefreshing(false);
                            hideWaitingDialog();
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);

    }

    // 新闻
    protected void getNews() {

        // Requests page 1 of URL_news_list with 5 items per page and replaces newBeans with the
        // result. Unlike getAppConfig, it reads "list" from the top level of the response. The
        // dialog and spinner are reset before parsing, so a parse failure only logs the error.
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", "1");
        params.put("pageSize", "5");// 五条

        getDataFromServer(0, ServerUrl.URL_news_list, params, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, final QBStringDataModel response) {
                        try {
                            hideWaitingDialog();
                            mSwipeLayout.setRefreshing(false);
                            newBeans.clear();
                            String test = response.getData();
                            LogX.getInstance().e("test", test);
                            JSONObject result = new JSONObject(test);
                            JSONArray jsonArray = result.optJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                NewsBean newsBean = JsonUtil.parseJsonToBean(obj, NewsBean.class);
                                newBeans.add(newsBean);
                            }
                            newsAdapter.notifyDataSetChanged();

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);
    }

    /**
     * Created in onAttach and removed in onDetach. Each broadcast it receives reloads the label
     * grid.
     */
    BroadcastReceiver receiver = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initNewWorkIcon();// 标签栏
                workAdapter.notifyDataSetChanged();
            }
        };
        // Registered through SecurityChangedReceiver with the host activity. onDetach removes this
        // same instance.
        SecurityChangedReceiver.registerReceive(getActivity(), receiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SecurityChangedReceiver.removeReceive(getActivity(), receiver);
    }

    /**
     * Installs an editor action listener that returns false, so the field's default IME action
     * handling still runs.
     */
    public void watchSearch() {
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }

        });
    }

    /**
     * Hides the soft keyboard only when a view has focus and the window's whole softInputMode
     * value differs from SOFT_INPUT_STATE_HIDDEN. Any added adjust flags also make the value
     * differ.
     */
    void hideSoftKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Layout holding every id that initViews looks up.
        return R.layout.fragment_work;
    }

}
