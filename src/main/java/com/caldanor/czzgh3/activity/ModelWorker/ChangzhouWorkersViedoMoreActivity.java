/*
 * Shows a paged list of news items for one of three categories, chosen by the "id" extra, with
 * pull-down refresh and pull-up load-more handled by a PtrFrameLayout. initViews reads the extra,
 * sets the title, attaches the adapter and the pull handler, and makes the first request.
 * getWeekPlanList builds each request from currentPage and pageSize and fills the items list that
 * the adapter renders. The pull callbacks set currentPage and loadMore before each request, and
 * the response handlers read them back to decide whether to clear or append and whether to step
 * the page back. Tapping a row opens its source_url in BaseHtmlActivity.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.BaseHtmlActivity;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.EmptyViewLayout;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangzhouWorkersViedoMoreActivity extends BaseActivity implements View.OnClickListener {
private TextView txtTitle;
    private String dateStr = ""; //跳转带过来的参数值
    /**
     * The 1-based page index sent as pageIndex. Refresh resets it to 1 and load-more raises it
     * before the request. The handlers lower it again when a load-more page comes back empty or
     * fails, so the next pull asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Sent as pageSize on every request, so each page asks the server for at most this many items.
     */
    private int pageSize = 3;
    private ListView listview;
    private ImageView backImageView;
    private ChangzhouWorkersVidesMoreAdapter adapter;
    private LinearLayout barItem;
    private LinearLayout layout_no_plan;
    private TextView plan_title;
    private TextView txtRight;
    private String workplanTime;
    private String startTime;
    private String endTime;
    private int totalCount;
    private String returnCode;
    private String description;
    private String monday = "";
    private String sunday = "";
    private boolean isLoading = false;
    private PtrFrameLayout store_house_ptr_frame;
    private StoreHouseHeader storeHouseHeader;
    ScrollView mScrollView;
    private MaterialHeader materialHeader;
    private PtrClassicDefaultHeader ptrClassicDefaultHeader;
    private PtrClassicDefaultHeader ptrClassicDefaultHeader2;
    /**
     * Set to true only by onLoadMoreBegin. The success handler keeps the existing items while it
     * is set, and both handlers reset it to false when they finish.
     */
    private boolean loadMore = false;
    private int pageCount = 1;
    /**
     * The list handed to the adapter. Responses clear or extend it in place and then call
     * notifyDataSetChanged, and item clicks index into it by position.
     */
    private ArrayList<NewsBean> items = new ArrayList<NewsBean>();
    EmptyViewLayout emptyViewLayout = null;
    private LinearLayout time_selector_lay;
    @SuppressLint("NewApi")
    @Override
    public void initViews(Context context, View v) {
        // Without extras, dateStr keeps its initial value. getString can also return null, and the
        // null check below guards the title against that.
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            dateStr = b.getString("id");
        }
        txtTitle = (TextView) findViewById(R.id.middle_name);
        if (dateStr != null) {
            if (dateStr.equals("32")) {
                txtTitle.setText("常州工人");
            } else if (dateStr.equals("33")) {
                txtTitle.setText("身边的工匠");
            } else if (dateStr.equals("34")) {
                txtTitle.setText("精彩活动");
            }
        }
        // The image fetcher is created before the adapter, which receives it for the row images.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        // The header objects must exist before setHeaderView and setFooterView below use them.
        initHeaders();
        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        adapter = new ChangzhouWorkersVidesMoreAdapter(mContext, items, mImageFetcher);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        store_house_ptr_frame.setPullToRefresh(true);
        store_house_ptr_frame.setResistance(1.7f);
        store_house_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        store_house_ptr_frame.setDurationToClose(200);
        store_house_ptr_frame.setDurationToCloseHeader(1000);
        store_house_ptr_frame.setPullToRefresh(true);
        store_house_ptr_frame.setKeepHeaderWhenRefresh(true);
        // Mode.BOTH turns on both gestures: pulling down at the top calls onRefreshBegin, and
        // pulling up at the bottom calls onLoadMoreBegin.
        store_house_ptr_frame.setMode(PtrFrameLayout.Mode.BOTH);
        store_house_ptr_frame.setHeaderView(ptrClassicDefaultHeader);
        // Each indicator is also registered as a UI handler so it receives pull and refresh
        // progress. The second classic header instance serves as the footer.
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader);
        store_house_ptr_frame.setFooterView(ptrClassicDefaultHeader2);
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader2);
        store_house_ptr_frame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(final PtrFrameLayout frame, final View content, final View footer) {
                // Load-more is allowed only when the list can't scroll further down, using the
                // library's default check.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // The page is advanced before the request so getWeekPlanList sends the next index.
                // For example, after the first load currentPage goes from 1 to 2.
                currentPage++;
                loadMore = true;
                getWeekPlanList();
            }
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Refresh restarts from page 1 and clears loadMore, so the response replaces the
                // whole list.
                currentPage = 1;
                loadMore = false;
                getWeekPlanList();
            }
        });
        // The first load runs with currentPage 1 and loadMore false.
        getWeekPlanList();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(ChangzhouWorkersViedoMoreActivity.this, BaseHtmlActivity.class);
                // The click position is used directly as an index into items. The userAgent flag
                // is passed on to BaseHtmlActivity along with the URL.
                intent.putExtra("url", items.get(position).getSource_url());
                intent.putExtra("userAgent",true);
                startActivityForResult(intent, 0x2A4);
            }
        });
        registerForContextMenu(listview);
        emptyViewLayout = (EmptyViewLayout) findViewById(R.id.emptyView);
        // Both the no-data and load-failed buttons rerun the request with the current page and
        // loadMore state.
        emptyViewLayout.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void noDataClickListener(View noDataView) {
                getWeekPlanList();
            }

            @Override
            public void loadFailClickListener(View loadFailedView) {
                getWeekPlanList();
            }
        });
    }
    /**
     * Sends one GET for the current category and page and merges the result into items, so callers
     * must set currentPage and loadMore first. A waiting dialog is shown here and hidden in each
     * response path.
     */
    private void getWeekPlanList() {
        showWaitingDialog();
        Map<String, String> params = new HashMap<String, String>();
        String url = ServerUrl.URL_GETAPPCONFIG_TEST;
        // The type parameter carries the raw id extra, the same value that picks the JSON key
        // below.
        params.put("type", dateStr);
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        getDataFromServer(Request.Method.GET, url, params, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request,
                                           QBStringDataModel result) {
                        hideWaitingDialog();
                        try {
                            JSONObject response = new JSONObject(result.getData());
                            // A refresh replaces the whole list; load more appends its page.
                            if (!loadMore) {
                                items.clear();
                            }
                            // If dateStr matches none of the three ids, the array stays empty.
                            // Nothing is added, and the no-more-data path runs.
                            JSONArray array = new JSONArray();
                            if (dateStr.equals("32")) {
                                array = response.getJSONObject("changzhouWorkersList")
                                        .getJSONArray("list");
                            } else if (dateStr.equals("33")) {
                                array = response.getJSONObject("craftsmanAroundList")
                                        .getJSONArray("list");
                            } else if (dateStr.equals("34")) {
                                array = response.getJSONObject("excitingActivitiesList")
                                        .getJSONArray("list");
                            }
                            List<NewsBean> newList = new ArrayList<NewsBean>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                NewsBean news = JsonUtil.parseJsonToBean(json,
                                        NewsBean.class);
                                // A first_img_url that starts with "/" is prefixed with
                                // IMAG_URL_TEST; for example, "/a.jpg" becomes IMAG_URL_TEST +
                                // "/a.jpg". Any other non-empty value is kept, and an empty value
                                // or the literal "null" becomes "". Each item is added whichever
                                // branch runs. If the key is missing, getString throws and the
                                // catch below ends the parse.
                                if (json.getString("first_img_url") != null && !"".equals(json.getString("first_img_url")) && !"null".equals(json.getString("first_img_url"))) {
                                    if (json.getString("first_img_url").startsWith("/")) {
                                        news.setFirst_img_url(ServerUrl.IMAG_URL_TEST + json.getString("first_img_url"));
                                        newList.add(news);
                                    } else {
                                        news.setFirst_img_url(json.getString("first_img_url"));
                                        newList.add(news);
                                    }
                                } else {
                                    news.setFirst_img_url("");
                                    newList.add(news);
                                }
                            }
                            items.addAll(newList);
                            adapter.notifyDataSetChanged();
                            // On load-more, an empty page steps currentPage back. For example, if
                            // page 3 comes back empty, currentPage returns to 2, so the next
                            // pull-up asks for page 3 again.
                            if (newList.isEmpty()) {
                                Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                                if (loadMore) {
                                    currentPage--;
                                }
                            }
                            // The empty view depends on the whole list, not the new page. An empty
                            // load-more page after earlier data leaves the list showing.
                            if (items.isEmpty()) {
                                emptyViewLayout.setVisibility(View.VISIBLE);
                                emptyViewLayout
                                        .setState(EmptyViewLayout.state_no_data);
                                listview.setEmptyView(emptyViewLayout);
                            } else {
                                emptyViewLayout.setVisibility(View.GONE);
                            }
                            // refreshComplete closes whichever indicator started this request, the
                            // header or the footer.
                            store_house_ptr_frame.refreshComplete();
                            loadMore = false;
                            hideWaitingDialog();
                        } catch (Exception e) {
                            adapter.notifyDataSetChanged();
                            store_house_ptr_frame.refreshComplete();
                            hideWaitingDialog();
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request,
                                                VolleyError error) {
                        // Network failures also close the indicator, and the error is reported
                        // through Utils.showError. A failed load-more page is asked for again.
                        store_house_ptr_frame.refreshComplete();
                        if (loadMore) {
                            currentPage--;
                        }
                        loadMore = false;
                        hideWaitingDialog();
                        Utils.showError(mContext, error);
                    }
                });
    }

    /**
     * All listeners are set in initViews, so this hook has nothing to do.
     */
    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activty_changzhou_workers_more_viedo;
    }
    @Override
    public void initData() {

    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Builds the indicator views used by initViews. Only the two PtrClassicDefaultHeader instances
     * are attached to the frame there.
     */
    private void initHeaders() {
        storeHouseHeader = new StoreHouseHeader(mContext);
        storeHouseHeader.setBackgroundColor(Color.BLACK);
        storeHouseHeader.setTextColor(Color.WHITE);
        storeHouseHeader.setLineWidth(5);
        storeHouseHeader.initWithString("ENGLISH ONLY HAHA");
        materialHeader = new MaterialHeader(mContext);
        materialHeader.setColorSchemeColors(new int[]{Color.RED, Color.GREEN, Color.BLUE});
        ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
        ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(mContext);
    }
}
