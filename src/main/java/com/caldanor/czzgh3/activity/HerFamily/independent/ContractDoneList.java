/*
 * Asks for a paged list through ContractToDoList.getWeekPlanList, which sends the request and
 * handles the reply. That loader writes straight into this fragment's items list and adapter, so
 * those two objects are state shared between the classes. This fragment only chooses the page
 * number, the append-or-replace flag and the query: verify_user_id from stored preferences, plus
 * the URL picked by the hosting activity's class. The loader finds the list, empty view and pull
 * frame through the fragment's getView() when the reply arrives, so these views must come from
 * this fragment's layout.
 */
package com.caldanor.czzgh3.activity.HerFamily.independent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.HerFamily.bean.IndependentBean;
import com.caldanor.czzgh3.activity.HerFamily.unionFoundation.UnionFoundationActivity;
import com.caldanor.czzgh3.activity.HerFamily.unionFoundation.UnionFoundationDetailActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.DateUtil;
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

/**
 * Second-tab fragment: the applications of the host's module (工会成立 under the union foundation
 * screens, else 独立建会) that the user approved or rejected, with pull-down refresh and pull-up
 * load more. Its adapter is built with mode 1, while ContractToDoList uses 0. The refresh, load
 * more, first load and retry paths all go through getWeekPlanList.
 */
public class ContractDoneList extends BaseFragment implements View.OnClickListener {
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
     * The same list object is handed to the adapter and to the shared loader, which clears it or
     * appends to it in place.
     */
    private List<IndependentBean> items = new ArrayList<IndependentBean>();

    /**
     * The 1-based page index sent as pageIndex. A refresh sets it to 1, and load more recomputes
     * it from items.size().
     */
    private int currentPage = 1;
    /**
     * The number of items asked for per request. It is also the divisor in the load-more page
     * formula.
     */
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

    @SuppressLint("NewApi")
    @Override
    public void initViews(Context context, View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            dateStr = bundle.getString("time");
        }
        this.adapter = new ContractAdapter(this.mContext, this.items, 1);// listview的适配器
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = DateUtil.getCurrentDateString("yyyy-MM-dd");
        }
        // Must run before the frame setup below, which attaches the two classic headers created
        // here.
        initHeaders();// 刷新控件
        store_house_ptr_frame = (PtrFrameLayout) rootView
                .findViewById(R.id.store_house_ptr_frame);
        listview = (ListView) rootView.findViewById(R.id.listview);
        listview.setFocusable(true);

        listview.setAdapter(adapter);

        // With pull-to-refresh on, loading starts as soon as the pull passes the threshold rather
        // than on release. Resistance 1.7 makes the content move less than the finger, and ratio
        // 1.2 puts the threshold at 1.2 times the header height.
        store_house_ptr_frame.setPullToRefresh(true); // 是否下拉刷新
        store_house_ptr_frame.setResistance(1.7f);
        store_house_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        store_house_ptr_frame.setDurationToClose(200);
        store_house_ptr_frame.setDurationToCloseHeader(1000);
        store_house_ptr_frame.setPullToRefresh(true);
        // The header stays visible while loading, until the loader's callbacks call
        // refreshComplete.
        store_house_ptr_frame.setKeepHeaderWhenRefresh(true);
        // BOTH enables pull-up load more as well as pull-down refresh. The PtrHandler2 below
        // supplies the checks and callbacks for both directions.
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
                        // Load more may start only when the list cannot scroll any further down.
                        return PtrDefaultHandler2.checkContentCanBePulledUp(
                                frame, content, footer);
                    }

                    @Override
                    public void onLoadMoreBegin(PtrFrameLayout frame) {

                        // Load more asks for the page after those shown, so a failed or empty one is
                        // asked for again; loadMore marks the response to be appended.
                        currentPage = (items.size() + pageSize - 1) / pageSize + 1;
                        // With 6 items shown, the line above gives (6+2)/3+1 = 3. With 7 items it
                        // gives 4, because a partly filled page counts as shown.
                        ContractDoneList.this.loadMore = true;
                        getWeekPlanList();

                    }

                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                                     View content, View header) {

                        // Refresh may start only when the list is scrolled to its top.
                        return PtrDefaultHandler.checkContentCanBePulledDown(
                                frame, content, header);
                    }

                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // A refresh always restarts at page 1 and replaces the whole list.
                        currentPage = 1;
                        ContractDoneList.this.loadMore = false;
                        getWeekPlanList();// 下拉刷新数据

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

            }

        });

        registerForContextMenu(listview);

        emptyViewLayout = (EmptyViewLayout) rootView
                .findViewById(R.id.emptyView);
        // Both buttons rerun getWeekPlanList with whatever currentPage holds. loadMore is false
        // after every call, so a retry replaces the list with that page.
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

        // Two separate instances are needed because one becomes the pull-down header view and the
        // other the pull-up footer view, and a View can have only one parent.
        ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
        ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(mContext);
    }


    /**
     * Builds a fresh map on each call, so no keys carry over between requests. The loader adds
     * user_int_id, pageIndex and pageSize to it.
     */
    private void getWeekPlanList() {
        HashMap<String, String> map = new HashMap<>();
        // The stored user id, the same value the loader also sends as user_int_id.
        map.put("verify_user_id", new SharedPreferencesManager(mContext).readUserId());
        // When the host is UnionFoundationActivity or UnionFoundationDetailActivity, the request
        // goes to URL_LH_GET_MANAGE_LIST. Any other host, including ContractDetailActivity, uses
        // URL_GET_MANAGE_LIST.
        ContractToDoList.getWeekPlanList(this, getActivity() instanceof UnionFoundationActivity
                || getActivity() instanceof UnionFoundationDetailActivity ? ServerUrl.URL_LH_GET_MANAGE_LIST
                : ServerUrl.URL_GET_MANAGE_LIST, map, currentPage, pageSize, loadMore, items, adapter);
        // The flag was passed by value, so resetting it leaves the request just sent in append
        // mode. Any later call that does not come from onLoadMoreBegin then replaces the list.
        loadMore = false;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain listview, store_house_ptr_frame and emptyView, which initViews
        // and the shared loader both look up by id.
        return R.layout.fragment_independent;
    }

    @Override
    public void onClick(View v) {

    }
}
