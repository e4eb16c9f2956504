/*
 * Lists model-worker groups in a ListView inside a pull-to-refresh frame that accepts both
 * pull-down refresh and pull-up load-more. initViews builds the adapter over the shared items
 * list, sets up the frame with its header and footer, and wires the empty view's retry buttons.
 * Initial setup, initData, refresh, load-more and both retry buttons all call getWeekPlanList.
 * That method fetches one page from the server, parses its "mapList" array into
 * ChangzhouWorkersBean objects, replaces items with them and notifies the adapter. Every path that
 * ends the request calls refreshComplete, so the frame's header or footer closes.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常州劳模列表
 */

public class ChangzhouWorkersActivity extends BaseActivity implements View.OnClickListener {


    // -----------------------------------------------------------
    // 定义
    // -----------------------------------------------------------

    private PtrClassicDefaultHeader ptrClassicDefaultHeader,ptrClassicDefaultHeader2;

    /**
     * The pull-to-refresh container. Each response path calls refreshComplete on it.
     */
    private PtrFrameLayout store_house_ptr_frame;

    private MaterialHeader materialHeader;
    private StoreHouseHeader storeHouseHeader;

    private ListView listview;
    private int totalCount;
    /**
     * Shared by reference with the adapter. It changes only in the success callback, and
     * notifyDataSetChanged follows each change.
     */
    ArrayList<ChangzhouWorkersBean> items = new ArrayList<>();
    private int currentPage = 1;
    private int pageSize = 3;
    private String monday = "";
    private String sunday = "";
    private String dateStr = "";//日期字符串

    private ChangzhouWorkersAdapter adapter;

    private boolean isLoading = false;//是否正在加载中
    private boolean loadMore = false;//是否是加载更多
    private int pageCount=1;
    EmptyViewLayout emptyViewLayout = null;


    // -----------------------------------------------------------
    // 抽象方法重写
    // -----------------------------------------------------------
    @Override
    public int getLayoutId() {
        return R.layout.activity_changzhou_workers;
    }

    @Override
    public void initViews(Context context, View view) {
        // The ImageFetcher and its cache are made before the adapter, because the adapter passes
        // this fetcher on to the nested lists in each row.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
        adapter = new ChangzhouWorkersAdapter(mContext,items,mImageFetcher);
        // initHeaders has to run before setHeaderView and setFooterView below, because those calls
        // pass in the header objects it creates.
        initHeaders();
        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        listview = (ListView) findViewById(R.id.listview);
        listview.setFocusable(true);
        listview.setAdapter(adapter);

        store_house_ptr_frame.setPullToRefresh(true);
        // Resistance 1.7 makes the content move less than the finger. Ratio 1.2 means a pull must
        // reach 1.2 times the header height before releasing starts a refresh. The two close
        // animations take 200 ms and 1000 ms, and the header stays shown while a refresh runs.
        store_house_ptr_frame.setResistance(1.7f);
        store_house_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        store_house_ptr_frame.setDurationToClose(200);
        store_house_ptr_frame.setDurationToCloseHeader(1000);
        store_house_ptr_frame.setPullToRefresh(true);
        store_house_ptr_frame.setKeepHeaderWhenRefresh(true);
        // BOTH turns on the pull-up footer as well as the pull-down header. Each indicator is also
        // added as a UI handler so it receives the pull and refresh state changes.
        store_house_ptr_frame.setMode(PtrFrameLayout.Mode.BOTH);

        store_house_ptr_frame.setHeaderView(ptrClassicDefaultHeader);
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader);

        store_house_ptr_frame.setFooterView(ptrClassicDefaultHeader2);
        store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader2);

        // PtrHandler2 adds the load-more callbacks. The checks use the library's default helpers,
        // which allow a pull only when the content can no longer scroll in that direction.
        store_house_ptr_frame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // loadMore is set before the request starts, and every completion path below
                // resets it to false.
                loadMore = true;
                getWeekPlanList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMore = false;
                getWeekPlanList();
            }
        });


        // Sends the first request while the views are being set up.
        getWeekPlanList();
        registerForContextMenu(listview);

        emptyViewLayout = (EmptyViewLayout) findViewById(R.id.emptyView);
        // The no-data button and the load-failed button both send the same request again.
        emptyViewLayout.setButtons("", "重试",new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void noDataClickListener(View v) {
                getWeekPlanList();
            }

            @Override
            public void loadFailClickListener(View v) {
                getWeekPlanList();
            }

        } );
    }

    @Override
    public void initData() {
        // This makes a new ImageFetcher and assigns it to the field. The adapter keeps the fetcher
        // it was given in initViews.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);

        getWeekPlanList();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View view) {
    }


    // -----------------------------------------------------------
    // private 方法
    // -----------------------------------------------------------

    private void getWeekPlanList() {
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // pageSize is put twice, and the second put overwrites it with the same value "3". The
        // request always sends pageIndex 1 and type 31, whichever trigger called this method.
        params.put("pageSize", "3");
        String url = ServerUrl.URL_GETAPPCONFIG_TEST;
        params.put("pageSize", String.valueOf(3));
        params.put("pageIndex", String.valueOf(1));
        params.put("type", "31");
        getDataFromServer(Request.Method.GET, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel bean) {
                hideWaitingDialog();
                try {
                    JSONObject object = new JSONObject(bean.getData());
                    // optJSONArray returns null when "mapList" is missing or is not an array.
                    // array.length() then throws NullPointerException, and the catch below closes
                    // the frame and leaves items unchanged.
                    JSONArray array = object.optJSONArray("mapList");
                    final ArrayList<ChangzhouWorkersBean>  list = new ArrayList<>();
                    for (int i=0; i<array.length(); i++){
                        JSONObject newsjson = array.getJSONObject(i);
                        ChangzhouWorkersBean news = JsonUtil.parseJsonToBean(newsjson, ChangzhouWorkersBean.class);

                        list.add(news);
                    }
                    // Cleared only after parsing succeeded.
                    items.clear();
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                    // An empty page shows the "no more data" toast. Because items has just been
                    // replaced with that empty list, the empty view below is shown as well.
                    if (list.isEmpty()){
                        Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    if (items.isEmpty()){
                        emptyViewLayout.setVisibility(View.VISIBLE);
                        emptyViewLayout.setState(EmptyViewLayout.state_no_data);
                        // Registering the empty view lets the ListView itself swap between the
                        // rows and the empty view when the adapter's count changes.
                        listview.setEmptyView(emptyViewLayout);
                    }else {
                        emptyViewLayout.setVisibility(View.GONE);
                    }

                    store_house_ptr_frame.refreshComplete();
                    loadMore = false;
                    hideWaitingDialog();
                } catch (Exception e) {
                    // A parse failure closes the frame and the dialog just as success does, but
                    // keeps the items already shown.
                    store_house_ptr_frame.refreshComplete();
                    loadMore = false;
                    hideWaitingDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                // For network errors the frame is closed here, and the error is then passed to the
                // shared mErrorListener.
                store_house_ptr_frame.refreshComplete();
                loadMore = false;
                mErrorListener.onErrorResponse(request, error);
            }
        });
    }
    private void initHeaders() {
        storeHouseHeader = new StoreHouseHeader(mContext);
        storeHouseHeader.setBackgroundColor(Color.BLACK);
        storeHouseHeader.setTextColor(Color.WHITE);
        storeHouseHeader.setLineWidth(5);
        storeHouseHeader.initWithString("ENGLISH ONLY HAHA");

        materialHeader = new MaterialHeader(mContext);
        materialHeader.setColorSchemeColors(new int[] { Color.RED, Color.GREEN, Color.BLUE });

        // Two separate PtrClassicDefaultHeader instances are needed because one view can have only
        // one parent, so it cannot be both the header and the footer.
        ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
        ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(mContext);
    }
}
