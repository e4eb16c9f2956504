/*
 * Shows the signed-in user's own applications as a paged list inside a pull-to-refresh frame that
 * works in both directions: pull down to refresh and pull up to load more. Every load goes through
 * getWeekPlanList, which posts the user id, page index and page size, then either replaces the
 * rows or appends to them depending on the loadMore flag. The gesture handlers, the empty-view
 * retry buttons and onActivityResult set currentPage and loadMore before calling it, and each
 * response path resets loadMore to false. Tapping a row opens the details screen and the title
 * button opens the add screen; a 203 result from either reloads page 1.
 */
package com.caldanor.czzgh3.activity.HerFamily.admission;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.HerFamily.bean.AdmissionApplyBean;
import com.caldanor.czzgh3.activity.HerFamily.bean.SearchBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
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

/**
 * 我的申请列表
 *
 */

public class AdmissionMyApplyActivity extends BaseActivity implements View.OnClickListener{
    private String description;
    private String time="";
    private String id="";
    private int type=-1;
    /**
     * Backing list shared by reference with the adapter; getWeekPlanList clears and fills it in
     * place, so rows on screen change only after notifyDataSetChanged.
     */
    private List<AdmissionApplyBean> items=new ArrayList<AdmissionApplyBean>();
    private AdmissionApplyAdapter adapter;
    private ListView listview;
    private ImageView left_image;
    private TextView right_title,myStarted,approved,new_add,right_title2;
    /**
     * 1-based page sent as pageIndex. A pull-up raises it before the request, and an empty or
     * failed pull-up lowers it again. For example, on page 2 a pull-up that returns no rows goes 2
     * → 3 → 2, so the next pull-up asks for page 3 again.
     */
    private int currentPage=1;
    /**
     * Sent as pageSize on every request.
     */
    private int pageSize=3;
    private int totalCount;
    private String monday="";
    private String sunday="";
    private String dateStr="";
    private String returnCode;
    private boolean isLoading = false;
    /**
     * True only while a pull-up request is outstanding. It tells the response whether to append to
     * items or clear them first, and whether a failure should roll currentPage back.
     */
    private boolean loadMore=false;
    /**
     * Filled from the response's pageNum field; a missing or non-numeric value throws inside the
     * try and ends in the catch block.
     */
    private int pageCount=1;
    /**
     * Placeholder shown instead of the list when items is empty; its two retry buttons reload with
     * whatever currentPage and loadMore hold at that moment.
     */
    EmptyViewLayout emptyViewLayout = null;

    private int item_id;
    ScrollView mScrollView;         //整个scrollview 容器

    private PtrFrameLayout store_house_ptr_frame;    //vPtr上下拉控件
    private StoreHouseHeader storeHouseHeader;
    private MaterialHeader materialHeader;
    private PtrClassicDefaultHeader ptrClassicDefaultHeader;
    private PtrClassicDefaultHeader ptrClassicDefaultHeader2;       //ptrClassicDefaultHeader2用作底部footer

    private SearchBean searchBean = new SearchBean();


    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_admission_apply;
    }

    @Override
    public void initViews(Context context, View contentView) {

            // The adapter wraps the items list itself, so later changes to items reach the screen
            // through notifyDataSetChanged.
            adapter = new AdmissionApplyAdapter(mContext,items,0);
            right_title = (TextView)findViewById(R.id.right_title);
            right_title.setOnClickListener(this);

        // Must run before the frame setup below, since it creates the header and footer objects
        // passed to setHeaderView and setFooterView.
        initHeaders();

        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);


            listview = (ListView)findViewById(R.id.listview);
            listview.setFocusable(true);
            listview.setAdapter(adapter);

            store_house_ptr_frame.setPullToRefresh(true);

        //*****************************************************************************************************************************************************************************************************
//------------------------                    上拉下拉 ,刷新更多                                                                                                        ******************************************************
//*****************************************************************************************************************************************************************************************************

            //        设置/获取 刷新之前下来的阻尼效果;
            store_house_ptr_frame.setResistance(1.7f);  //1.7f代表阻尼效果

            //        设置 下拉刷新的监听器偏离头部视图的高与其自身高度的比率。当下拉的高度超过此值时，视图将进入刷新回弹动画;
            store_house_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);

            //        关闭时延迟刷新视图返回子时
            store_house_ptr_frame.setDurationToClose(200);

            //        设置header视图回弹动画的时间(以毫秒为单位)
            store_house_ptr_frame.setDurationToCloseHeader(1000);

            //        使下拉刷新
            store_house_ptr_frame.setPullToRefresh(true);//支持下拉

            //        给刷新后当我们处在刷新状态时是否会保持视图在下班返回一个偏移量;
            store_house_ptr_frame.setKeepHeaderWhenRefresh(true);//点击刷新的时候header不消失

            //        同时支持下拉刷新和上拉加载
            store_house_ptr_frame.setMode(PtrFrameLayout.Mode.BOTH);

            //        设置头部视图;
            store_house_ptr_frame.setHeaderView(ptrClassicDefaultHeader);
            // Registering the header as a UI handler lets it follow the pull state and update its
            // own text; the footer is registered the same way below.
            store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader);

            //        设置底部
            store_house_ptr_frame.setFooterView(ptrClassicDefaultHeader2);
            store_house_ptr_frame.addPtrUIHandler(ptrClassicDefaultHeader2);

            //        设置 下拉刷新和上拉加载更多的事件监听;
            store_house_ptr_frame.setPtrHandler(new PtrHandler2() {

                @Override
                public boolean checkCanDoLoadMore(PtrFrameLayout mFragmentContent, View content, View footer) {
                    return PtrDefaultHandler2.checkContentCanBePulledUp(mFragmentContent, content, footer);
                }

                @Override
                public void onLoadMoreBegin(PtrFrameLayout mFragmentContent) {
                    // Advances to the next page before the request; the response or error handler
                    // undoes this when nothing new arrives.
                    currentPage++;
                    loadMore=true;
                    getWeekPlanList();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout mFragmentContent, View content, View header) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(mFragmentContent, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout mFragmentContent) {
                    // Pull-down always restarts from page 1 and turns off append mode, so the
                    // response replaces the rows.
                    currentPage = 1;
                    loadMore=false;
                    getWeekPlanList();
                }
            });



            // Initial load: currentPage is 1 and loadMore is false, so the first response fills an
            // empty list.
            getWeekPlanList();
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter item is cast to a bean, and its int_id and type 0 are passed on.
                    // Request code 100 marks the details screen for onActivityResult.
                    AdmissionApplyBean bean =(AdmissionApplyBean) parent.getItemAtPosition(position);
                    Intent intent=new Intent(mContext,AdmissionDetailsActivity.class);
                    intent.putExtra("int_id",bean.getInt_id());
                    intent.putExtra("type",0);
                    startActivityForResult(intent,100);
                }
            });

        emptyViewLayout = (EmptyViewLayout) findViewById(R.id.emptyView);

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

    @Override
    public void bindListener() {

    }

    private void initHead() {

    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.right_title:
                    // Opens the add screen with request code 200; a 203 result on return refreshes
                    // the list.
                    startActivityForResult(new Intent(mContext, AddAdmissionActivity.class),200);
                    break;
            }

    }


    /**
     * Fetches one page for the current user. It reads currentPage, pageSize and loadMore, so
     * callers must set those first. On success it rebuilds or extends items, toggles the empty
     * view, stops the pull animation and clears loadMore.
     */
    private void getWeekPlanList(){
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<>();
        String url = ServerUrl.URL_RH_GET_MY_LIST_BY_PAGE;
        SharedPreferencesManager spm = new SharedPreferencesManager(mContext);
        // The user id is read from shared preferences on each call and sent as user_int_id.
        String user_id = spm.readUserId();
        params.put("user_int_id", user_id);
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));

        getDataFromServer(0, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                hideWaitingDialog();
                try {
                    JSONObject object = new JSONObject(result.getData());
                    // Clearing happens only after the outer JSON parses, so malformed data leaves
                    // the old rows in place. On a refresh, though, an exception from the lines
                    // below comes after the clear, and the catch block then shows the emptied
                    // list.
                    if (!loadMore){
                        items.clear();
                    }

                    pageCount = Integer.parseInt(object.getString("pageNum"));
                    JSONArray jsonArray = object.getJSONArray("list");
                    // New rows are gathered apart from items so the emptiness check below reflects
                    // this page only, not the whole list.
                    List<AdmissionApplyBean> tempbean = new ArrayList<AdmissionApplyBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subObject = jsonArray.getJSONObject(i);
                        AdmissionApplyBean temp = JsonUtil.parseJsonToBean(subObject,AdmissionApplyBean.class);
                        tempbean.add(temp);
                    }
                    items.addAll(tempbean);
                    adapter.notifyDataSetChanged();

                    // An empty page, for example a pull-up past the last page, shows a toast and
                    // is asked for again on the next pull-up. Rows already listed stay.
                    if (tempbean.isEmpty()){
                        Toast.makeText(mContext,"没有更多数据了",Toast.LENGTH_SHORT).show();
                        if (loadMore) {
                            currentPage--;
                        }
                    }

                    // This checks the whole list, not just this page: an empty pull-up past the
                    // end keeps the existing rows, and the empty view stays hidden.
                    if (items.isEmpty()){
                        emptyViewLayout.setVisibility(View.VISIBLE);
                        emptyViewLayout.setState(EmptyViewLayout.state_no_data);
                        // Registering it with the ListView also lets the list hide itself while
                        // the adapter is empty.
                        listview.setEmptyView(emptyViewLayout);
                    } else{
                        emptyViewLayout.setVisibility(View.GONE);
                    }
                    // Ends whichever animation is running, header or footer, so the frame accepts
                    // the next gesture.
                    store_house_ptr_frame.refreshComplete();
                    loadMore=false;

                    hideWaitingDialog();


                } catch (Exception e) {
                    hideWaitingDialog();
                    e.printStackTrace();
                    // On a parse failure the list is redrawn with whatever items holds and the
                    // pull animation stops. loadMore is cleared so the next gesture starts from a
                    // known state.
                    adapter.notifyDataSetChanged();
                    store_house_ptr_frame.refreshComplete();
                    loadMore = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError error) {
                // A failed pull-up moves currentPage back, so retrying asks for the same page. The
                // error is then handed to the inherited mErrorListener.
                store_house_ptr_frame.refreshComplete();
                if (loadMore) {
                    currentPage--;
                }
                loadMore = false;
                mErrorListener.onErrorResponse(request, error);
            }
        });
    }

    /**
     * Builds the header objects. Of these, initViews attaches the two classic headers, the first
     * at the top and the second as the footer.
     */
    private void initHeaders() {
        //  StoreHouse 风格的头部

        storeHouseHeader = new StoreHouseHeader(mContext);
        storeHouseHeader.setBackgroundColor(0xFF000000);
        storeHouseHeader.setTextColor(0xFFFFFFFF);
        storeHouseHeader.setLineWidth(5);
        storeHouseHeader.initWithString("ENGLISH ONLY HAHA");//设置标题

        //        Material 风格的头部, 设置旋转的颜色
        materialHeader = new MaterialHeader(mContext);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        materialHeader.setColorSchemeColors(colors);

        //        经典刷新效果, 分别用作头部和底部
        ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
        ptrClassicDefaultHeader2 = new PtrClassicDefaultHeader(mContext);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so a 203 from either the details screen (100) or the add
        // screen (200) triggers the reload below.
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 203 reloads the list from page 1, replacing the current rows.
        if (resultCode==203){
            currentPage = 1;
            loadMore=false;
            getWeekPlanList();
        }
    }
}
