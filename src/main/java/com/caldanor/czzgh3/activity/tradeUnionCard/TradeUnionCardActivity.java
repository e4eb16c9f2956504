/*
 * Builds the trade union card screen: a title bar with a back button, four shortcut tiles that
 * open other screens, a pull-to-refresh layout, a rotating banner with a dot indicator, and a news
 * list. initViews finds the views and builds the banner adapter, which bindListener and initData
 * then use. initData attaches the adapters and starts the first load. getData fetches one config
 * response and refills the two shared lists, viewFlowList and tradeUnionCardNews, in place. A tap
 * on a banner or a news row goes through open, which picks a text screen or a web screen from the
 * item's show type.
 */
package com.caldanor.czzgh3.activity.tradeUnionCard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.bean.AdItem;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.glide.GlideApp;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.widget.LayersLayout;
import com.caldanor.czzgh3.widget.viewflow.CircleFlowIndicator;
import com.caldanor.czzgh3.widget.viewflow.TradeUnionCardAdapter;
import com.caldanor.czzgh3.widget.viewflow.ViewFlow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeUnionCardActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Banner items, handed to the banner adapter in initViews; getData refills this same list
     * rather than replacing it, and the banner click listener reads from it.
     */
    ArrayList<AdItem> viewFlowList = new ArrayList<AdItem>();
    private LinearLayout bklc_image, zzq_image, tysh_image, bfzx_image;
    CircleFlowIndicator indic;
    LayersLayout layersLayout;
    private SwipeRefreshLayout mSwipeLayout;
    private TradeUnionCardAdapter viewFlowAdapter;
    private ViewFlow viewFlow;
    private ListView qingdanListView;
    private TradeUnionCardNewsAdapter tradeUnionCardNewsAdapter_placeholder_never_used;
    /**
     * News rows, handed to newsAdapter in initData; getData refills this list and notifies the
     * adapter, and list clicks index into it by position.
     */
    private ArrayList<NewsBean> tradeUnionCardNews = new ArrayList<NewsBean>();
    private TradeUnionCardNewsAdapter newsAdapter;

    /**
     * The three strings are put as extras "url", "subUrl" and "title", which the screen does not
     * read.
     */
    public static void skipTradeUnionCardActivity(Context mContext, String url, String subUrl, String title) {
        Intent intent = new Intent(mContext, TradeUnionCardActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("subUrl", subUrl);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trade_union_card;
    }

    @Override
    public void initViews(Context context, View view) {
        ((TextView) findViewById(R.id.middle_name)).setText("工会卡");
        ImageView back = (ImageView) findViewById(R.id.left_image);
        back.setOnClickListener(this);
        bklc_image = (LinearLayout) findViewById(R.id.bklc_image);
        zzq_image = (LinearLayout) findViewById(R.id.zzq_image);
        tysh_image = (LinearLayout) findViewById(R.id.tysh_image);
        bfzx_image = (LinearLayout) findViewById(R.id.bfzx_image);
        bklc_image.setOnClickListener(this);
        zzq_image.setOnClickListener(this);
        tysh_image.setOnClickListener(this);
        bfzx_image.setOnClickListener(this);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout1);
        mSwipeLayout.setOnRefreshListener(this);
        // setColorScheme takes color resource ids, which the refresh spinner cycles through.
        mSwipeLayout.setColorScheme(R.color.swipeLayout_color1, R.color.swipeLayout_color2, R.color.swipeLayout_color3,
                R.color.swipeLayout_color4);
        // 轮播广告栏
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        layersLayout = (LayersLayout) findViewById(R.id.layerslayout);
        // The adapter starts on the still empty banner list and is not attached to the flow until
        // initData, after its image fetcher is set.
        viewFlowAdapter = new TradeUnionCardAdapter(mContext, viewFlow, viewFlowList);
        viewFlow.setFlowIndicator(indic);
        layersLayout.setView(viewFlow);
        qingdanListView = (ListView) findViewById(R.id.qingdan_listview);
    }

    @Override
    public void bindListener() {
        viewFlow.setOnViewFlowClickListener(new ViewFlow.OnViewFlowClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Before the banners arrive the flow shows the adapter's placeholder only.
                if (viewFlowList.isEmpty()) {
                    return;
                }
                // The modulo maps whatever position the flow reports onto the list; with 3
                // banners, position 7 gives index 1. The empty check above keeps this from
                // dividing by zero.
                AdItem adItem = viewFlowList.get(position % viewFlowList.size());
                // A banner passes its ad text as the title, its content, its id and its source
                // url, matching the fields getData filled.
                open(adItem.getNews_type(), adItem.getAdContent(), adItem.getNews_contentl(), adItem.getInt_id(),
                        adItem.getNews_url());
            }
        });
        qingdanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes tradeUnionCardNews directly, the same list the news adapter
                // shows.
                NewsBean bean = tradeUnionCardNews.get(position);
                open(bean.getShow_type(), bean.getTitle(), bean.getContent(), bean.getInt_id(), bean.getSource_url());
            }
        });
    }

    /**
     * show_type 0 shows the content as text, 1 opens the url as a web page; others do nothing.
     */
    private void open(int showType, String title, String content, String intId, String url) {
        // The text screen gets the title, body text and id; a show type other than 0 or 1 falls
        // through and nothing opens.
        if (showType == 0) {
            Intent intent = new Intent(mContext, BasTextActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("text", content);
            intent.putExtra("int_id", intId);
            startActivity(intent);
        } else if (showType == 1) {
            Intent intent = new Intent(mContext, BaseHtmlActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("userAgent", true);
            // The web screen is opened for a result under request code 676, while the text screen
            // is started without one.
            startActivityForResult(intent, 676);
        }
    }

    @Override
    public void initData() {
        // One fetcher with its cache serves both the banner adapter and the news adapter.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        viewFlowAdapter.setImageFetcher(mImageFetcher);
        viewFlow.setAdapter(viewFlowAdapter);
        newsAdapter = new TradeUnionCardNewsAdapter(mContext, tradeUnionCardNews, mImageFetcher);
        qingdanListView.setAdapter(newsAdapter);
        // This is the first load; onRefresh calls the same method on later pulls.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Each case matches one view that initViews registered with this listener; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.bklc_image:
                startActivity(new Intent(mContext, ProcessCardProcessActivity.class));
                break;
            case R.id.zzq_image:
                startActivity(new Intent(mContext, WeekAndWeekActivity.class));
                break;
            case R.id.tysh_image:
                startActivity(new Intent(mContext, ChangzhouTUCActivity.class));
                break;
            case R.id.bfzx_image:
                startActivity(new Intent(mContext, HelpCenterActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull reloads both the banners and the news, since they come from one request.
        getData();
    }

    /** "/"-relative image paths get the image host in front. */
    private static String imageUrl(String path) {
        // For example, "/upload/a.jpg" becomes ServerUrl.IMAG_URL_TEST followed by
        // "/upload/a.jpg", while full urls and null are returned unchanged.
        return path != null && path.startsWith("/") ? ServerUrl.IMAG_URL_TEST + path : path;
    }

    /**
     * One config request (type 17) gives the banners (bannerList.list) and the card news
     * (newsList.list); each list is replaced only when it parsed.
     */
    private void getData() {
        showWaitingDialog();
        // The pull spinner is stopped at once because the waiting dialog shows progress instead;
        // the response handler stops it again.
        mSwipeLayout.setRefreshing(false);
        Map<String, String> params = new HashMap<String, String>();
        // The params map is empty, so the only argument, type=17, travels in the query string.
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=17", params,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        // The dialog and spinner are cleared before parsing, so a parse failure
                        // does not leave them on screen.
                        hideWaitingDialog();
                        mSwipeLayout.setRefreshing(false);
                        try {
                            JSONObject data = new JSONObject(response.getData());
                            ArrayList<AdItem> banners = new ArrayList<AdItem>();
                            JSONObject bannerList = data.optJSONObject("bannerList");
                            // A missing bannerList object yields an empty array, so the banner
                            // list is cleared rather than kept.
                            JSONArray bannerArray = bannerList == null ? new JSONArray() : bannerList.optJSONArray("list");
                            for (int i = 0; i < bannerArray.length(); i++) {
                                JSONObject object = bannerArray.getJSONObject(i);
                                String img = object.optString("first_img_url");
                                // Banners without a usable image are dropped: the image field is
                                // either empty or holds the text "null".
                                if ("".equals(img) || "null".equals(img)) {
                                    continue;
                                }
                                AdItem adItem = new AdItem();
                                adItem.setAdType(AdItem.adType_0);
                                adItem.setAdContent(object.optString("title"));
                                adItem.setNews_type(object.optInt("show_type"));
                                adItem.setNews_contentl(object.optString("content"));
                                adItem.setNews_url(object.optString("source_url"));
                                adItem.setInt_id(object.optString("int_id"));
                                adItem.setAdPicUrl(imageUrl(img));
                                banners.add(adItem);
                            }
                            // Banners are applied before the news is parsed, so an exception in
                            // the news part leaves new banners next to the old news.
                            viewFlowList.clear();
                            viewFlowList.addAll(banners);
                            // The indicator is asked to lay out again so its dots can follow the
                            // new banner count.
                            indic.requestLayout();
                            viewFlowAdapter.setData(viewFlowList);
                            // The adapter is set again after setData, in the same way initData
                            // first attached it.
                            viewFlow.setAdapter(viewFlowAdapter);

                            ArrayList<NewsBean> news = new ArrayList<NewsBean>();
                            JSONObject newsList = data.optJSONObject("newsList");
                            JSONArray newsArray = newsList == null ? new JSONArray() : newsList.optJSONArray("list");
                            for (int i = 0; i < newsArray.length(); i++) {
                                // Each news object is mapped onto NewsBean by JsonUtil, and its
                                // image path is then made absolute in the same way as the banner
                                // images.
                                NewsBean bean = JsonUtil.parseJsonToBean(newsArray.getJSONObject(i), NewsBean.class);
                                bean.setFirst_img_url(imageUrl(bean.getFirst_img_url()));
                                news.add(bean);
                            }
                            tradeUnionCardNews.clear();
                            tradeUnionCardNews.addAll(news);
                            // The list is refilled in place and then announced, because
                            // newsAdapter holds this same list.
                            newsAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // A parse failure is only printed; whichever lists were not yet
                            // replaced keep their previous contents.
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);
    }
}
