/*
 * Shows a paged, filterable list of IndependentBean items and holds the static loader that both
 * this fragment and ContractDoneList use. Filters come from a SearchBean in the arguments and are
 * mapped into query fields on each load. The pull handlers set the paging state (currentPage,
 * loadMore), and each request reads it once. The static loader adds the user id and paging keys,
 * sends a GET through the fragment's getDataFromServer, parses the reply's "list" array into
 * beans, and writes them into the caller's list and adapter before updating the empty view and
 * closing the pull. Tapping a row opens ContractDetailActivity for that item with type 0.
 */
package com.caldanor.czzgh3.activity.HerFamily.independent;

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
import com.caldanor.czzgh3.activity.HerFamily.bean.IndependentBean;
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

public class ContractToDoList extends BaseFragment implements View.OnClickListener {
    private PtrClassicDefaultHeader ptrClassicDefaultHeader,
            ptrClassicDefaultHeader2;

    private StoreHouseHeader storeHouseHeader;

    private MaterialHeader materialHeader;

    private PtrFrameLayout store_house_ptr_frame;

    private LinearLayout barItem, time_selector_lay;

    private ImageView backImageView;

    private LinearLayout layout_no_plan;

    private TextView txtTitle;

    private TextView plan_title;

    private TextView txtRight;

    private String startTime;

    private String endTime;

    private String workplanTime;

    private String description;

    private String returnCode;

    private int totalCount;

    private int item_id;

    private ListView listview;

    private ContractAdapter adapter;

    /**
     * Passed with the adapter into the static loader, which clears it on refresh and appends to it
     * on load more.
     */
    private List<IndependentBean> items = new ArrayList<IndependentBean>();

    /**
     * The 1-based page sent as pageIndex. Refresh resets it to 1, and load more computes it from
     * items.size().
     */
    private int currentPage = 1;
    private int pageSize = 3;

    private String monday = "";

    private String sunday = "";

    ScrollView mScrollView;

    private String dateStr = "";

    private boolean isLoading = false;

    /**
     * 是否加载，判断是刷新还是加载更多
     */
    private boolean loadMore = false;

    /**
     * 分页总数
     */
    private int pageCount = 1;
    /**
     * 空视图
     */
    EmptyViewLayout emptyViewLayout = null;
    /**
     * Starts non-null and is replaced by a fresh bean when the argument is missing, so
     * getWeekPlanList never calls its getters on null.
     */
    private SearchBean searchBean = new SearchBean();//搜索条件

    @SuppressLint("NewApi")
    @Override
    public void initViews(Context context, View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            dateStr = bundle.getString("time");
            // Read under the key "seacrhBean" exactly as spelled. A caller must use that same key,
            // or the filters are ignored and the empty bean below is used.
            searchBean = (SearchBean) bundle.getSerializable("seacrhBean");
            if (searchBean == null) {
                searchBean = new SearchBean();
            }
        }
        this.adapter = new ContractAdapter(this.mContext, this.items, 0);// listview的适配器
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = DateUtil.getCurrentDateString("yyyy-MM-dd");
        }
        // Must run before the frame setup, which attaches the header and footer created here.
        initHeaders();// 刷新控件
        store_house_ptr_frame = (PtrFrameLayout) rootView
                .findViewById(R.id.store_house_ptr_frame);
        listview = (ListView) rootView.findViewById(R.id.listview);
        listview.setFocusable(true);

        listview.setAdapter(adapter);

        // Same pull settings as ContractDoneList: the refresh fires past 1.2 times the header
        // height, and both pull directions are enabled.
        store_house_ptr_frame.setPullToRefresh(true); // 是否下拉刷新
        store_house_ptr_frame.setResistance(1.7f);
        store_house_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        store_house_ptr_frame.setDurationToClose(200);
        store_house_ptr_frame.setDurationToCloseHeader(1000);
        store_house_ptr_frame.setPullToRefresh(true);
        store_house_ptr_frame.setKeepHeaderWhenRefresh(true);
        store_house_ptr_frame.setMode(PtrFrameLayout.Mode.BOTH);
        store_house_ptr_frame.setHeaderView(ptrClassicDefaultHeader);// 第头部刷新
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader);// 第头部刷新
        store_house_ptr_frame.setFooterView(ptrClassicDefaultHeader2);// 尾部
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader2);
        store_house_ptr_frame
                .setPtrHandler(new PtrHandler2() {

                    @Override
                    public boolean checkCanDoLoadMore(PtrFrameLayout frame,
                                                      View content, View footer) {
                        return PtrDefaultHandler2.checkContentCanBePulledUp(
                                frame, content, footer);
                    }

                    @Override
                    public void onLoadMoreBegin(PtrFrameLayout frame) {

                        // Load more asks for the page after those shown, so a failed or empty one is
                        // asked for again; loadMore marks the response to be appended.
                        currentPage = (items.size() + pageSize - 1) / pageSize + 1;
                        // With 3 items shown, the line above gives (3+2)/3+1 = 2. With 0 items it
                        // gives 1, the page a refresh would ask for, but this flag makes the reply
                        // append instead of replace.
                        ContractToDoList.this.loadMore = true;
                        getWeekPlanList();

                    }

                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                                     View content, View header) {

                        return PtrDefaultHandler.checkContentCanBePulledDown(
                                frame, content, header);
                    }

                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // A refresh always restarts at page 1 in replace mode.
                        currentPage = 1;
                        ContractToDoList.this.loadMore = false;
                        getWeekPlanList();// 下拉刷新数据网络获取

                    }
                });

        // The first load asks for page 1 in replace mode.
        getWeekPlanList();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                IndependentBean program = (IndependentBean) parent
                        .getItemAtPosition(position);
                // Opens the detail screen for the tapped bean's int_id with type 0, which
                // ContractDetailActivity passes on to each of its tabs. The request code is 100.
                Intent intent = new Intent(mContext, ContractDetailActivity.class);// 跳到详情
                intent.putExtra("int_id", program.getInt_id());
                intent.putExtra("type", 0);
                startActivityForResult(intent, 100);
            }

        });

        registerForContextMenu(listview);

        emptyViewLayout = (EmptyViewLayout) rootView
                .findViewById(R.id.emptyView);
        // Both buttons rerun the load with the current page. loadMore is already false, so the
        // reply replaces the list.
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


    @Override
    public void onResume() {
        super.onResume();
    }


    private void initHeaders() {
        //store house
        storeHouseHeader = new StoreHouseHeader(mContext);
        storeHouseHeader.setBackgroundColor(0xFF000000);//黑色
        storeHouseHeader.setTextColor(0xFFFFFFFF);//白色
        storeHouseHeader.setLineWidth(5);///线的宽度
        storeHouseHeader.initWithString("ENGLISH ONLY HAHA");


        materialHeader = new MaterialHeader(mContext);
        int[] colors = new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF};//红，绿，蓝
        materialHeader.setColorSchemeColors(colors);

        ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
        ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(mContext);
    }


    //获取通用网络数据
    private void getWeekPlanList() {
        // Every key is always sent, with "" when the filter is null or empty. union_name takes the
        // title, area the start_time, street the end_time, community the list_type and status the
        // my_status.
        HashMap<String, String> map = new HashMap<>();
        map.put("union_name", TextUtils.isEmpty(searchBean.getTitle()) ? "" : searchBean.getTitle());
        map.put("area", TextUtils.isEmpty(searchBean.getStart_time()) ? "" : searchBean.getStart_time());
        map.put("street", TextUtils.isEmpty(searchBean.getEnd_time()) ? "" : searchBean.getEnd_time());
        map.put("community", TextUtils.isEmpty(searchBean.getList_type()) ? "" : searchBean.getList_type());
        map.put("status", TextUtils.isEmpty(searchBean.getMy_status()) ? "" : searchBean.getMy_status());
        // This list always queries URL_GET_MANAGE_LIST, whereas ContractDoneList picks its URL
        // from its host activity.
        getWeekPlanList(this, ServerUrl.URL_GET_MANAGE_LIST, map, currentPage, pageSize, loadMore, items, adapter);
        // The flag was passed by value, so resetting it here does not affect the request just
        // sent. It only makes later non-load-more calls replace the list.
        loadMore = false;
    }

    /**
     * Asks getHomeInfo for page currentPage of pageSize applications with these filters and the
     * user's id, and shows them in the fragment's list: a refresh replaces the items, load more
     * (loadMore) appends them. ContractDoneList lists through it too.
     */
    static void getWeekPlanList(final BaseFragment fragment, String getHomeInfo, HashMap<String, String> map,
                                int currentPage, int pageSize, final boolean loadMore,
                                final List<IndependentBean> items, final ContractAdapter adapter) {
        // The dialog is shown once per call and hidden first thing in onResponse, so a parsing
        // failure still closes it.
        fragment.showWaitingDialog();
        // Taken once, before the request, and used later for preferences and for the toasts.
        final Context mContext = fragment.getActivity();
        SharedPreferencesManager preferencesManager = new SharedPreferencesManager(
                mContext);
        // These three keys are written into the caller's map, overwriting any earlier values under
        // the same names. Both callers build a new map for each call.
        map.put("user_int_id", preferencesManager.readUserId());
        // Both paging numbers are sent as decimal strings.
        map.put("pageIndex", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        // A GET through the fragment's getDataFromServer. The reply arrives as a
        // QBStringDataModel, whose getData string is parsed below.
        fragment.getDataFromServer(Request.Method.GET, getHomeInfo, map,
                QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel result) {
                        fragment.hideWaitingDialog();
                        try {
                            // The list's views, looked up now: the empty view is found after the
                            // first load is asked for.
                            View rootView = fragment.getView();
                            // If the fragment's view is gone, getView() returns null and this
                            // lookup throws. The catch then finds rootView null, so it only hides
                            // the dialog and notifies the adapter.
                            ListView listview = (ListView) rootView.findViewById(R.id.listview);
                            EmptyViewLayout emptyViewLayout = (EmptyViewLayout) rootView.findViewById(R.id.emptyView);
                            PtrFrameLayout store_house_ptr_frame = (PtrFrameLayout) rootView
                                    .findViewById(R.id.store_house_ptr_frame);

                            // The data string must be a JSON object with a "list" array. Any
                            // parse error ends in the catch, which hides the dialog, closes the
                            // pull and tells the user.
                            JSONObject object = new JSONObject(result.getData());
                            // The clear comes after the object parses but before "list" is read.
                            // On a refresh whose reply has no "list" array, the items are already
                            // cleared when the catch runs, so the list shows empty.
                            if (loadMore) {
                                // 加载更多时不清楚
                            } else {
                                items.clear();
                            }
                            JSONArray resultArray = object.getJSONArray("list");
                            List<IndependentBean> approveList = new ArrayList<IndependentBean>();
                            // Every element is parsed into approveList before anything is
                            // appended, so an element that fails to parse adds nothing from this
                            // page.
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject littleObj = resultArray.getJSONObject(i);
                                IndependentBean esc = JsonUtil.parseJsonToBean(littleObj,
                                        IndependentBean.class);
                                approveList.add(esc);
                            }
                            items.addAll(approveList);// 加载更多时追加到列表末尾
                            // Tells the list view that the data changed after items was modified
                            // in place.
                            adapter.notifyDataSetChanged();
                            // The toast appears for any reply with no elements, including a
                            // refresh.
                            if (approveList.isEmpty()) {
                                Toast toast = Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                            // A refresh that returns 0 items leaves items empty, so the no-data
                            // state shows and becomes the list's empty view. A load more that
                            // returns 0 after 6 items shows only the toast and keeps the list.
                            if (items.isEmpty()) {
                                emptyViewLayout.setVisibility(View.VISIBLE);
                                emptyViewLayout.setState(EmptyViewLayout.state_no_data);
                                listview.setEmptyView(emptyViewLayout);
                            } else {
                                emptyViewLayout.setVisibility(View.GONE);
                            }
                            // Ends the pull-down or pull-up state. Without this call the kept
                            // header or footer would stay in its loading state.
                            store_house_ptr_frame.refreshComplete();

                            fragment.hideWaitingDialog();


                        } catch (Exception e) {
                            fragment.hideWaitingDialog();
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            View rootView = fragment.getView();
                            // Guards against a fragment whose view was already destroyed. In that
                            // case neither the pull is closed nor the failure toast shown.
                            if (rootView != null) {
                                PtrFrameLayout ptrFrame = (PtrFrameLayout) rootView
                                        .findViewById(R.id.store_house_ptr_frame);
                                if (ptrFrame != null) {
                                    ptrFrame.refreshComplete();
                                }
                                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request, VolleyError error) {
                        // Network or server errors leave items and the adapter untouched, so the
                        // list keeps what it showed before. Only the pull state is closed, and
                        // only if the view still exists.
                        View rootView = fragment.getView();
                        if (rootView != null) {
                            ((PtrFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame)).refreshComplete();
                        }
                        // The failure is then passed to the fragment's own mErrorListener.
                        fragment.mErrorListener.onErrorResponse(request, error);
                    }
                });

    }

    @Override
    public int getLayoutId() {
        // Shared with ContractDoneList. The layout must contain listview, emptyView and
        // store_house_ptr_frame, because the static loader finds them by these ids for either
        // caller.
        return R.layout.fragment_independent;
    }

    @Override
    public void onClick(View v) {

    }
}
