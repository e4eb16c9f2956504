/*
 * Shows the signed-in user's admission applications as a paged list with pull-down refresh and
 * pull-up load-more, and opens a detail screen when a row is tapped. initViews builds the adapter
 * over the shared items list, sets up the pull-to-refresh frame with two classic header views, and
 * then asks for page 1. Every request goes through getWeekPlanList, which sends the user id,
 * currentPage and pageSize. Its response either replaces items on a refresh or appends to them on
 * a load-more, and the loadMore flag, set by the gesture callbacks before the call, decides which.
 * When a load-more request fails or returns no rows, currentPage is stepped back so the same page
 * is asked for next time.
 */
package com.caldanor.czzgh3.activity.HerFamily.admission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.HerFamily.bean.AdmissionApplyBean;
import com.caldanor.czzgh3.activity.HerFamily.bean.SearchBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.DateUtil;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class AdmissionApplyList extends BaseFragment implements View.OnClickListener {
    private LinearLayout time_selector_lay;
    private TextView plan_title;
    private LinearLayout  barItem;
    private String returnCode;
    private ListView listview;
    private TextView txtRight;
    private TextView txtTitle;
    private ImageView backImageView;
    private String description;
    private AdmissionApplyAdapter adapter;
    /**
     * Backing list handed to the adapter by reference. Responses change it in place and then call
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<AdmissionApplyBean> items = new ArrayList<>();
    private LinearLayout layout_no_plan;
    private String workplanTime;
    private String startTime;
    private String endTime;
    private int totalCount;
    private int item_id;
    /**
     * 1-based page index sent as pageIndex. It is raised before a load-more request and lowered
     * again when that request errors or returns no rows.
     */
    private int currentPage = 1;
    // 刷新头
    private StoreHouseHeader storeHouseHeader;
    private MaterialHeader materialHeader;
    private PtrClassicDefaultHeader ptrClassicDefaultHeader;
    private PtrClassicDefaultHeader ptrClassicDefaultHeader2;
    private PtrFrameLayout store_house_ptr_frame;
    /**
     * Rows requested per page, sent as pageSize.
     */
    private int pageSize = 3;
    private String monday = "";
    private String sunday = "";
    private String dateStr = "";
    private boolean isLoading = false;
    /**
     * True only while a load-more request is pending. It tells the response handler to append
     * rather than replace, and is reset to false after every response, parse failure or error.
     */
    private boolean loadMore = false;
    /**
     * Overwritten from the response's pageNum field on each successful parse.
     */
    private int pageCount = 1;
    /**
     * Shown in its no-data state when the whole list is empty; both of its buttons retry the
     * current request.
     */
    EmptyViewLayout emptyViewLayout = null;
    ScrollView mScrollView;
    private SearchBean searchBean = new SearchBean();
    @SuppressLint("NewApi")
    @Override
    public void initViews(Context context, View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            dateStr = bundle.getString("time");
        }
        // The adapter is bound to the same items instance that the response handler fills.
        adapter = new AdmissionApplyAdapter(mContext, items, 0);
        // Falls back to today's date as yyyy-MM-dd when no "time" argument was given or it was
        // empty.
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = DateUtil.getCurrentDateString("yyyy-MM-dd");
        }
        // The header views must exist before they are attached to the frame below, or the frame
        // would receive null views.
        initHeaders();
        store_house_ptr_frame = (PtrFrameLayout)view.findViewById(R.id.store_house_ptr_frame);
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setFocusable(true);
        listview.setAdapter(adapter);
         // 设置下拉刷新和加载更多的相关属性
        store_house_ptr_frame.setPullToRefresh(true);
        store_house_ptr_frame.setResistance(1.7f);
        store_house_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        store_house_ptr_frame.setDurationToClose(200);
        store_house_ptr_frame.setDurationToCloseHeader(1000);
        store_house_ptr_frame.setPullToRefresh(true);
        store_house_ptr_frame.setKeepHeaderWhenRefresh(true);
        // BOTH enables pull-down refresh and pull-up load-more, which drive the two callback pairs
        // in the handler below.
        store_house_ptr_frame.setMode(PtrFrameLayout.Mode.BOTH);
        // 设置使用哪个刷新
        store_house_ptr_frame.setHeaderView(ptrClassicDefaultHeader);
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader);
        // A second classic header instance serves as the footer, because one Android view cannot
        // be attached under two parents.
        store_house_ptr_frame.setFooterView(ptrClassicDefaultHeader2);
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader2);
        store_house_ptr_frame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is offered only when the library's default check finds the content at
                // its bottom edge.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advances to the next page and marks the request as an append. The response
                // handler undoes the increment if the page comes back empty.
                currentPage++;
                loadMore = true;
                getWeekPlanList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1 and replaces the list, so rows gathered by
                // earlier load-mores are dropped.
                currentPage = 1;
                loadMore = false;
                getWeekPlanList();

            }
        });
        // Initial load runs with loadMore still false, so page 1 replaces the empty list.
        getWeekPlanList();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row comes from the adapter at that position, and the detail screen is
                // started for result with request code 100.
                AdmissionApplyBean bean =(AdmissionApplyBean)parent.getItemAtPosition(position);

                Intent intent1 = new Intent(mContext, AdmissionDetailsActivity.class);
                intent1.putExtra("int_id",bean.getInt_id());
                intent1.putExtra("type",0);
                startActivityForResult(intent1,100);
            }
        });
        emptyViewLayout = (EmptyViewLayout) view.findViewById(R.id.emptyView);
        // Both the no-data and the load-failure buttons reload with the current page and mode
        // unchanged.
        emptyViewLayout.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void noDataClickListener(View v) {
                getWeekPlanList();
            }

            @Override
            public void loadFailClickListener(View v) {
                getWeekPlanList();
            }
        });

    }

    /**
     * Fetches page currentPage of the user's applications. With loadMore false the list is cleared
     * before the new rows are added; with true they are appended. Example: page 1 brought 3 rows,
     * a pull-up sets currentPage to 2 and loadMore to true, page 2 returns 0 rows, the toast
     * appears, currentPage falls back to 1, and items keep their 3 rows.
     */
    private void getWeekPlanList() {
        showWaitingDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        String url = ServerUrl.URL_RH_GET_MY_LIST_BY_PAGE;

        params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        getDataFromServer(0, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                hideWaitingDialog();
                try {
                    // Parsing the root first means a body that is not a JSON object throws before
                    // the list is cleared.
                    JSONObject root = new JSONObject(result.getData());

                    if (!loadMore) {
                        items.clear();
                    }
                    // A missing or non-numeric pageNum throws here and jumps to the catch block.
                    pageCount = Integer.parseInt(root.getString("pageNum"));
                    JSONArray jsonObjs = root.getJSONArray("list");

                    List<AdmissionApplyBean> list = new ArrayList<AdmissionApplyBean>();
                    for (int i = 0; i < jsonObjs.length(); i++) {
                        JSONObject jsonObj = jsonObjs.getJSONObject(i);
                        AdmissionApplyBean changeMessage = JsonUtil.parseJsonToBean(jsonObj,AdmissionApplyBean.class);
                        list.add(changeMessage);
                    }
                    items.addAll(list);
                    adapter.notifyDataSetChanged();

                    // The empty-page check looks only at this response. The page step-back happens
                    // only for load-more, because a refresh is already at page 1.
                    if (list.isEmpty()) {
                        Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        if (loadMore) {
                            currentPage--;
                        }
                    }
                    // The empty view depends on the whole accumulated list, so an empty later page
                    // leaves earlier rows visible.
                    if (items.isEmpty()) {
                        emptyViewLayout.setVisibility(View.VISIBLE);
                        // 2: 无数据状态
                        emptyViewLayout.setState(EmptyViewLayout.state_no_data);
                        listview.setEmptyView(emptyViewLayout);
                    } else {
                        emptyViewLayout.setVisibility(View.GONE);
                    }
                    // Ends the header or footer animation and clears the append flag for the next
                    // gesture.
                    store_house_ptr_frame.refreshComplete();
                    loadMore = false;
                    hideWaitingDialog();
                } catch (Exception e) {
                    hideWaitingDialog();
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    store_house_ptr_frame.refreshComplete();
                    loadMore = false;
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                // On a network error the gesture ends, any load-more page increment is undone, and
                // reporting is handed to the shared mErrorListener.
                store_house_ptr_frame.refreshComplete();
                if (loadMore) {
                    currentPage--;
                }
                loadMore = false;
                mErrorListener.onErrorResponse(request, error);
            }
        });
    }





    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Creates the header views that initViews uses, and must run before the frame is configured.
     */
    private void initHeaders() {
        // StoreHouse 刷新组件
        storeHouseHeader = new StoreHouseHeader(mContext);
        storeHouseHeader.setBackgroundColor(0xff000000);
        storeHouseHeader.setTextColor(0xffffffff);
        storeHouseHeader.setLineWidth(5);
        storeHouseHeader.initWithString("ENGLISH ONLY HAHA");
        // 添加当前的Material Design 的刷新组件
        materialHeader = new MaterialHeader(mContext);
        materialHeader.setColorSchemeColors(new int[]{0xffff0000, 0xff00ff00, 0xff0000ff});
        // 添加经典刷新组件
        ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
        ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(mContext);
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_independent;
    }
}
