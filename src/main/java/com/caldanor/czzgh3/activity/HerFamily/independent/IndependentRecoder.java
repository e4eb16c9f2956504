/*
 * Shows a pull-to-refresh list of flow records for the item whose id arrives in the fragment
 * arguments. initViews reads the arguments, connects the list to its adapter, configures the
 * refresh frame with a header and a footer, and starts the first fetch. Pulling down, pulling up
 * and both retry buttons on the empty view all call getWeekPlanList. That method GETs the detail
 * endpoint with int_id set to that id and replaces the shared items list with the parsed
 * "flowList" entries. The success, parse-failure and error paths each call the frame's
 * refreshComplete so the header or footer can close.
 */
package com.caldanor.czzgh3.activity.HerFamily.independent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.HerFamily.bean.recordBean;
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

public class IndependentRecoder extends BaseFragment implements View.OnClickListener {

    private TextView txtTitle;
    private TextView txtRight;
    private ImageView backImageView;
    private LinearLayout barItem;
    private int item_id;
    private CarRecordAdapter adapter;
    private List<recordBean> items = new ArrayList<>();
    private LinearLayout time_selector_lay;
    private ListView listview;
    private TextView plan_title;
    private LinearLayout layout_no_plan;
    /**
     * Page counter: a pull-down sets it back to 1, and a pull-up adds one before fetching.
     */
    private int currentPage = 1;
    private int pageSize = 3;
    private String type;
    private String id;
    private String returnCode;
    private String workplanTime;
    private String description;

    private String monday = "";
    private String sunday = "";
    private PtrFrameLayout store_house_ptr_frame;
    private StoreHouseHeader storeHouseHeader;

    private String dateStr = "";
    private String startTime;
    private String endTime;
    private boolean isLoading = false;
    /**
     * Set to true by a pull-up and to false by a pull-down, just before the fetch starts.
     */
    private boolean loadMore = false;
    private MaterialHeader materialHeader;
    private int totalCount;
    private PtrClassicDefaultHeader ptrClassicDefaultHeader2;
    private PtrClassicDefaultHeader ptrClassicDefaultHeader;
    private int pageCount = 1;
    EmptyViewLayout emptyViewLayout = null;
    String user_id = "";
    ScrollView mScrollView;

    @SuppressLint("NewApi")
    @Override
    public void initViews(Context context, View view) {
        // The arguments are optional. Without them dateStr stays "" and id and type stay null, so
        // the request puts a null int_id into its params.
        Bundle bundle = getArguments();
        if (bundle != null) {
            dateStr = bundle.getString("time");
            id = bundle.getString("id");
            type = bundle.getString("type");
        }

        user_id = new SharedPreferencesManager(mContext).readUserBean().getInt_id();


        adapter = new CarRecordAdapter(getActivity(), items);
        // A missing or empty "time" argument falls back to the current date, formatted as
        // yyyy-MM-dd.
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = DateUtil.getCurrentDateString("yyyy-MM-dd");
        }

        listview = (ListView) view.findViewById(R.id.listview);
        listview.setFocusable(true);
        listview.setAdapter(adapter);

        // initHeaders must run before the frame setup below, because it creates the two classic
        // headers attached as header and footer; without it null views would be passed.
        initHeaders();
        store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        store_house_ptr_frame.setPullToRefresh(true);
        // Pull resistance is 1.7, and a refresh triggers after 1.2 times the header height. The
        // frame closes in 200 ms and the header in 1000 ms, and the header stays visible while a
        // refresh runs.
        store_house_ptr_frame.setResistance(1.7f);
        store_house_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        store_house_ptr_frame.setDurationToClose(200);
        store_house_ptr_frame.setDurationToCloseHeader(1000);
        store_house_ptr_frame.setPullToRefresh(true);
        store_house_ptr_frame.setKeepHeaderWhenRefresh(true);
        store_house_ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);

        // Each classic header is both the view and a registered UI handler, so it receives the
        // pull-state callbacks that drive its own display.
        store_house_ptr_frame.setHeaderView(ptrClassicDefaultHeader);
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader);

        //最下面刷新
        store_house_ptr_frame.setFooterView(ptrClassicDefaultHeader2);
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader2);

        // PtrHandler2 covers both directions. The two check methods delegate to the library's
        // default scroll checks, and the two begin methods adjust the paging fields before running
        // the same fetch.
        store_house_ptr_frame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(final PtrFrameLayout frame, final View content, final View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                currentPage++;
                loadMore = true;
                getWeekPlanList();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, view1);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                currentPage = 1;
                loadMore = false;
                getWeekPlanList();

            }
        });

        // The first load starts as soon as the views are set up, without waiting for a pull.
        getWeekPlanList();
        emptyViewLayout = (EmptyViewLayout) view.findViewById(R.id.emptyView);
        // The first button label is left empty, and both the no-data and load-fail buttons simply
        // run the fetch again.
        emptyViewLayout.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void noDataClickListener(View view) {
                getWeekPlanList();
            }

            @Override
            public void loadFailClickListener(View view) {
                getWeekPlanList();
            }
        });

    }

    /**
     * Shows the waiting dialog, then issues a GET whose only parameter is int_id. The success path
     * hides the dialog, and the error path hands off to the shared mErrorListener.
     */
    private void getWeekPlanList() {
        showWaitingDialog();
        String url = ServerUrl.URL_GET_DETAIL;
        HashMap<String, String> params = new HashMap<>();
        params.put("int_id", id);
        getDataFromServer(Request.Method.GET, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel domain) {
                hideWaitingDialog();
                try {
                    // 解析Json数据
                    JSONObject jsonObject = new JSONObject(domain.getData());
                    // optJSONArray returns null when "flowList" is absent or is not an array. The
                    // length call below then throws, and the catch block ends the refresh and
                    // hides the dialog.
                    JSONArray jsonArray = jsonObject.optJSONArray("flowList");
                    // Entries are parsed into a local list first, so a parse failure partway
                    // through leaves the displayed rows untouched.
                    List<recordBean> items = new ArrayList<recordBean>();
                    // When flowList is an empty array nothing is replaced, so the list keeps
                    // whatever rows it showed before.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            recordBean item = JsonUtil.parseJsonToBean(jsonArray.getJSONObject(i), recordBean.class);
                            items.add(item);
                        }
                        // Clears and refills the same list object that was passed to the adapter,
                        // then notifies it, instead of assigning a new list.
                        IndependentRecoder.this.items.clear();
                        IndependentRecoder.this.items.addAll(items);
                        adapter.notifyDataSetChanged();
                        if (IndependentRecoder.this.items.isEmpty()) {
                            emptyViewLayout.setVisibility(View.VISIBLE);
                            emptyViewLayout.setState(EmptyViewLayout.state_no_data);
                            listview.setEmptyView(emptyViewLayout);
                        } else {
                            emptyViewLayout.setVisibility(View.GONE);
                        }

                    }
                    // Reached both after a replacement and after an empty array, so on success the
                    // pull animation always ends here.
                    store_house_ptr_frame.refreshComplete();
                    hideWaitingDialog();
                } catch (Exception e) {
                    store_house_ptr_frame.refreshComplete();
                    hideWaitingDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                // Ends the pull animation before delegating, so a failed request does not leave
                // the header or footer open.
                store_house_ptr_frame.refreshComplete();
                mErrorListener.onErrorResponse(request, error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Creates the header objects. initViews attaches the two PtrClassicDefaultHeader instances,
     * one as the header and one as the footer.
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

    @Override
    public int getLayoutId() {
        // The layout must contain listview, store_house_ptr_frame and emptyView, because initViews
        // looks each of them up by id and uses it at once.
        return R.layout.fragment_independent_recorder;
    }

    @Override
    public void onClick(View v) {
    }
	
}
