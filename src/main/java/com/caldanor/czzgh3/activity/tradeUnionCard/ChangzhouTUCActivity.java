/*
 * Shows a news list fetched from the app-config endpoint with type 35, five items per page, with
 * pull-to-refresh and load-more. getDatas resets to page 1 and calls getNewsGHRDList. That method
 * appends or replaces newsBeanGHRD and advances pageIndex only when a page returns items.
 * isLoading guards against overlapping requests and is cleared in onLoad, which both response
 * listeners call. Tapping an item opens either a plain-text detail screen or a web page, depending
 * on the item's show_type. An empty view shows the no-data or load-failed state.
 */
package com.caldanor.czzgh3.activity.tradeUnionCard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BasTextActivity;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.activity.newperspective.NewPerspectiveAdapter;
import com.caldanor.czzgh3.activity.newperspective.NewsBeanGHRDAdapter;
import com.caldanor.czzgh3.bean.AdItem;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.EmptyViewLayout;
import com.caldanor.czzgh3.widget.LayersLayout;
import com.caldanor.czzgh3.widget.XListView;
import com.caldanor.czzgh3.widget.viewflow.CircleFlowIndicator;
import com.caldanor.czzgh3.widget.viewflow.ViewFlow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangzhouTUCActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private TextView jcdt;
    private TextView ghrd;
    private TextView grzx;
    LayersLayout layersLayout;
    ScrollView mScrollView;
    CircleFlowIndicator indic;
    private ViewFlow viewFlow;
    ArrayList<AdItem> viewFlowList = new ArrayList<>();

    private NewPerspectiveAdapter newPerspectiveAdapter;
    private NewsBeanGHRDAdapter newsBeanGHRDAdapter;

    private XListView qingdanListView_ghrd;

    private View mHeadView;
    /**
     * Backing list shared with NewsBeanGHRDAdapter; responses mutate it in place and then notify
     * the adapter.
     */
    private ArrayList<NewsBean> newsBeanGHRD = new ArrayList<>();

    /**
     * Next page to request; reset to 1 by getDatas and advanced only after a page that contained
     * items.
     */
    private int pageIndex = 1;
    private int pageSize = 5;
    private boolean isLoading = false;
    private boolean isLoading2 = false;
    private boolean isLoading3 = false;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    EmptyViewLayout emptyViewLayout = null;
    RelativeLayout rootLayout;
    // 当前列表类型
    Integer current_type = 1;

    @Override
    public void initViews(Context mContext, View parentView) {
        qingdanListView_ghrd = (XListView) findViewById(R.id.qingdan_listview_ghrd);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        qingdanListView_ghrd.setFocusable(false);
        qingdanListView_ghrd.setXListViewListener(this);
        // Load-more is enabled once the first reply has been parsed.
        qingdanListView_ghrd.setPullLoadEnable(false);
        emptyViewLayout = (EmptyViewLayout) findViewById(R.id.emptyView);
        emptyViewLayout.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadFailClickListener(View v) {

            }

            @Override
            public void noDataClickListener(View v) {

            }
        });
        // Until items arrive, the list shows the empty view in its no-data state.
        qingdanListView_ghrd.setEmptyView(emptyViewLayout);
        emptyViewLayout.setState(EmptyViewLayout.state_no_data);
        registerForContextMenu(qingdanListView_ghrd);
    }

    @Override
    public void bindListener() {
        qingdanListView_ghrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //如果是文本形式内容
                if (newsBeanGHRD.get(position - 1).getShow_type()==0) {
                    // show_type 0 opens a text screen with the item's content and int_id under a
                    // fixed title.
                    Intent intent = new Intent(mContext,
                            BasTextActivity.class);
                    String mContent=newsBeanGHRD.get(position - 1).getContent();
                    newsBeanGHRD.get(position - 1).getInt_id();
                    intent.putExtra("title", "详情");
                    intent.putExtra("text", mContent);
                    intent.putExtra("int_id", newsBeanGHRD.get(position - 1).getInt_id());
                    startActivity(intent);
                }
                // show_type 1 opens the item's source_url in the HTML screen; items with any other
                // show_type do nothing on tap.
                if (newsBeanGHRD.get(position - 1).getShow_type() == 1) {
                    Intent intent = new Intent(ChangzhouTUCActivity.this,
                            BaseHtmlActivity.class);
                    intent.putExtra("url", newsBeanGHRD.get(position - 1).getSource_url());
                    intent.putExtra("userAgent", true);
                    startActivityForResult(intent, 676);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The fetcher goes into the inherited mImageFetcher field with an image cache attached
        // before the adapter receives it.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);

        newsBeanGHRDAdapter = new NewsBeanGHRDAdapter(mContext, newsBeanGHRD, mImageFetcher);
        qingdanListView_ghrd.setAdapter(newsBeanGHRDAdapter);
        // The initial load uses the same refresh path as pull-to-refresh.
        getDatas();

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_changzhou_tuc;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    @Override
    public void onRefresh() {
        getDatas();
    }


    private void getDatas() {
        showWaitingDialog();
        // If a request is already in flight, no new one is sent; otherwise the list restarts at
        // page 1.
        if (!isLoading) {
            isLoading = true;
            pageIndex = 1;
            getNewsGHRDList( true);
        }

    }



    // 工会热点
    private void getNewsGHRDList(boolean isRefresh) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Page and size travel in the URL query string, so the parameter map is sent empty.
        getDataFromServer(0, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=35&pageIndex=" + pageIndex + "&pageSize=" + pageSize, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                // onLoad also clears isLoading, which unblocks the next refresh or load-more.
                onLoad();
                try {
                    String data = response.getData();
                    // A missing "newsList" or "list" gives null here, and the later call throws.
                    // The catch below only prints the stack trace, so the list keeps its current
                    // contents.
                    JSONArray items = new JSONObject(data).optJSONObject("newsList").optJSONArray("list");
                    // Load-more is enabled on every parsed reply and switched off again just below
                    // if the page came back empty.
                    qingdanListView_ghrd.setPullLoadEnable(true);
                    NewsBean newsBeanItem = null;
                    // 解析news闻list
                    ArrayList<NewsBean> list = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject each = items.getJSONObject(i);
                        newsBeanItem = new NewsBean();
                        newsBeanItem = JsonUtil.parseJsonToBean(each, NewsBean.class);
                        list.add(newsBeanItem);
                    }
                    if (list.isEmpty()) {
                        Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        qingdanListView_ghrd.setPullLoadEnable(false);
                    }
                    // This test sees newsBeanGHRD before this page's items are merged in.
                    if (newsBeanGHRD.isEmpty()) {
                        qingdanListView_ghrd.setEmptyView(emptyViewLayout);
                        emptyViewLayout.setState(EmptyViewLayout.state_no_data);
                    }
                    // Example: pageIndex 1 returns 5 items, so pageIndex becomes 2. If page 2 then
                    // returns none, pageIndex stays 2 and load-more is turned off.
                    if (list.size() > 0) {
                        if (isRefresh) {
                            newsBeanGHRD.clear();
                        }
                        pageIndex++;
                        newsBeanGHRD.addAll(list);
                        newsBeanGHRDAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError e) {
                hideWaitingDialog();
                Utils.showError(mContext, e);
                onLoad();
                qingdanListView_ghrd.setEmptyView(emptyViewLayout);
                // A failed request shows the load-failed state in the empty view instead of
                // no-data.
                emptyViewLayout.setState(EmptyViewLayout.state_load_fail);
            }
        });
    }

    private void onLoad() {
        isLoading = false;
        qingdanListView_ghrd.stopRefresh();
        qingdanListView_ghrd.stopLoadMore();
        qingdanListView_ghrd.setRefreshTime(sdf.format(new Date()));
    }

    @Override
    public void onLoadMore() {
        if (current_type == 1) {
            if (!isLoading) {
                isLoading = true;
                // false makes the reply append to newsBeanGHRD instead of replacing it.
                getNewsGHRDList(false);
            }
        }

    }


}
