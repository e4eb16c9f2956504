/*
 * Shows a paged, searchable and status-filtered list of notices of form type 1002 fetched from the
 * server, and lets a notice be opened or answered with a reason. initViews wires the search bar,
 * the filter panel and the list, then loads page 1. Refresh, load-more, search submit, filter
 * confirm, clearing the search and a RESULT_OK return from the detail screen all funnel into
 * queryFlowList. That method appends parsed beans to noticeBeanList, which it shares with the
 * adapter, then advances currentPage. listGeneration and isLoading coordinate overlapping
 * requests, and opr posts a verify action and updates one bean in place.
 */
package com.caldanor.czzgh3.activity.notice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.bean.NoticeBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.service.DingDingService;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.UnReadCountManager;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.views.MyPromptDialog;
import com.caldanor.czzgh3.widget.EmptyViewLayout;
import com.caldanor.czzgh3.widget.NoticeConditonView;
import com.caldanor.czzgh3.widget.XListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {

    private long pageSize = 10;// 每页大小设置为非0的数
    /**
     * Holds the next page to request: after page 1 is accepted it becomes 2, and it only advances
     * inside an accepted response.
     */
    private long currentPage = 1;// 当前页号，从1开始
    /**
     * Bumped whenever the list restarts from page 1, so responses to older requests are dropped.
     */
    private int listGeneration = 0;
    /**
     * Set only by onRefresh and onLoadMore and cleared in onLoad, so searches, filter changes and
     * retries start requests without touching it.
     */
    private boolean isLoading = false;// 加载中不再加载
    private XListView mListView = null;
    /**
     * 信息列表适配器
     */
    private NoticeAdapter noticeAdapter = null;

    /**
     * Handed to NoticeAdapter in initViews; it is cleared and appended in place, never replaced,
     * with notifyDataSetChanged after each change.
     */
    private ArrayList<NoticeBean> noticeBeanList = new ArrayList<NoticeBean>();
    /**
     * Holds the server's page count ("pages"), not an item count; it is compared with the
     * requested page to decide whether load-more stays enabled.
     */
    private int totalCount = 0;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SharedPreferencesManager sharedPreferencesManager;
    private ImageButton clearSearch;
    private EditText query;

    private View search_bar;
    private TextView search_tv;
    private View search_des_view;
    private View top_layout;
    private View bar_layout1;
    private TextView shaixuan_tv;
    private NoticeConditonView conditonView = null;
    private String type = "2";//页签类型，由参数传入
    /**
     * Sent as the status filter; starts from the fragment arguments and is replaced by the filter
     * panel's callback.
     */
    private String status = "";

    /**
     * With refresh true, empties the list, restarts at page 1 and starts a new generation; with
     * false, fetches currentPage and appends it.
     */
    protected void queryFlowList(boolean refresh) {
        if (refresh) {
            noticeBeanList.clear();
            // Notifies at once so the old rows disappear while the new request is pending.
            noticeAdapter.notifyDataSetChanged();
            currentPage = 1;
            listGeneration++;
        }
        // Captured per request so a late response can be recognised, e.g. a page-3 load-more still
        // in flight when a search bumps the generation from 1 to 2 is ignored on arrival.
        final int generation = listGeneration;
        // Captured because currentPage can be reset or advanced by other calls before this
        // response arrives.
        final long requestedPage = currentPage;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("currentPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        //当前用户id
        map.put("member_int_id", new SharedPreferencesManager(mContext).readUserId());
        map.put("form_type", "1002");
        map.put("status", status);
        // The search box text filters by title; it is an empty string when no search is active.
        map.put("title", query.getText().toString());
        getDataFromServer(0, ServerUrl.URL_GETFORMPOSTLIST, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                if (generation != listGeneration) {
                    return;
                }
                try {
                    // Clears isLoading and stops both the refresh and load-more indicators before
                    // parsing, whatever the outcome of parsing.
                    onLoad();
                    hideWaitingDialog();
                    String value = response.getData();
                    JSONObject jsonObject = new JSONObject(value);
                    //总页数
                    String totalCountStr = jsonObject.getString("pages");
                    // An empty "pages" value keeps the previous totalCount; a missing key makes
                    // getString throw, and the catch below leaves the list unchanged.
                    if (!totalCountStr.equals("")) {
                        totalCount = Integer.parseInt(totalCountStr);
                    }

                    /*请求第一页时先清空旧数据*/
                    if (requestedPage == 1) {
                        noticeBeanList.clear();
                    }
                    JSONArray array = jsonObject.optJSONArray("list");
                    List<NoticeBean> flowBeans = new ArrayList<NoticeBean>();
                    for (int i = 0; i < array.length(); i++) {
                        NoticeBean fb = new NoticeBean();
                        JSONObject jsonObject2 = array.getJSONObject(i);

                        fb = new Gson().fromJson(jsonObject2.toString(), NoticeBean.class);
                        // Every item parsed here is marked with isread "0", whatever the server
                        // sent.
                        fb.setIsread("0");
                        flowBeans.add(fb);
                    }

                    if (flowBeans.size() > 0) {
                        noticeBeanList.addAll(flowBeans);
                    }
                    noticeAdapter.notifyDataSetChanged();

                    // The empty state is shown only when nothing is loaded at all, not when one
                    // later page comes back empty.
                    if (noticeBeanList.isEmpty()) {
                        mListView.setEmptyView(emptyViewLayout);
                        emptyViewLayout.setState(EmptyViewLayout.state_no_data);
                    }
                    // Example: with pages = 3, page 2 keeps load-more on and page 3 turns it off;
                    // with pages = 0, requesting page 1 also turns it off.
                    if (requestedPage >= totalCount) {
                        mListView.setPullLoadEnable(false);
                    }else{
                        mListView.setPullLoadEnable(true);
                    }
                    // Advancing only here means a failed request leaves currentPage unchanged, so
                    // a retry fetches the same page again.
                    currentPage++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Request<?> request, VolleyError ex) {
                hideWaitingDialog();
                Utils.showError(mContext, ex);
                onLoad();
                // Shows the load-failed state, whose retry button calls queryFlowList(false) for
                // the unchanged currentPage.
                mListView.setEmptyView(emptyViewLayout);
                emptyViewLayout.setState(EmptyViewLayout.state_load_fail);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The isLoading guard stops a pull-to-refresh from starting while a refresh or load-more
        // is still pending.
        if (!isLoading) {
            isLoading = true;
            currentPage = 1;
            queryFlowList(true);
        }
    }

    @Override
    public void onLoadMore() {
        // Appends the next page without clearing; guarded by isLoading like onRefresh.
        if (!isLoading) {
            isLoading = true;
            queryFlowList(false);
        }
    }

    private void onLoad() {
        isLoading = false;
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stamps the list header with the time of the last completed load.
        mListView.setRefreshTime(sdf.format(new Date()));
    }

    EmptyViewLayout emptyViewLayout = null;

    @Override
    public void initViews(Context mActivity, View view) {
        view.findViewById(R.id.layout1).setVisibility(View.GONE);
        view.findViewById(R.id.top_layout).setVisibility(View.GONE);

        // Requires the fragment to be created with an arguments bundle holding "type" and
        // "status".
        type = getArguments().getString("type");
        status = getArguments().getString("status");
        sharedPreferencesManager = new SharedPreferencesManager(mContext);
        //加上top bar
        search_tv = (TextView) view.findViewById(R.id.search_tv);
        shaixuan_tv = (TextView) view.findViewById(R.id.shaixuan_tv);
        // Refers to the same view as shaixuan_tv, so hiding bar_layout1 in search mode hides the
        // filter button.
        bar_layout1 = view.findViewById(R.id.shaixuan_tv);
        search_bar = view.findViewById(R.id.search_bar);
        query = (EditText)view.findViewById(R.id.query);
        query.setHint(R.string.search);
        clearSearch = (ImageButton)view.findViewById(R.id.search_clear);
        clearSearch.setVisibility(View.VISIBLE);
        conditonView = (NoticeConditonView) view.findViewById(R.id.conditon_view);
        search_des_view = view.findViewById(R.id.search_des_view);
        top_layout = view.findViewById(R.id.top_layout);

        query.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or a hardware Enter key-down; the event can
                // be null for editor actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search_des_view.setVisibility(View.GONE);
                    // A search restarts from page 1 using the current query text as the title
                    // filter.
                    queryFlowList(true);
                    ShowUtils.hideSoftInput(getActivity());
                    return true;
                }
                return false;
            }
        });
        // Setting a null click listener still makes these overlays clickable, so taps on them are
        // consumed rather than reaching the views behind.
        search_des_view.setOnClickListener(null);
        conditonView.setOnClickListener(null);
        // Confirming the filter stores the chosen status, closes the panel, restores the top
        // layout and reloads from page 1.
        conditonView.setOKCallBack(new NoticeConditonView.OKCallBack() {
            @Override
            public void callBack(String status) {
                NoticeListFragment.this.status = status;
                conditonView.setVisibility(View.GONE);
                top_layout.setVisibility(View.VISIBLE);
                queryFlowList(true);
            }
        });
        search_tv.setOnClickListener(this);
        shaixuan_tv.setOnClickListener(this);
        clearSearch.setOnClickListener(this);

        mListView = (XListView) view.findViewById(R.id.xListView);
        noticeAdapter = new NoticeAdapter(mContext, noticeBeanList);
        mListView.setAdapter(noticeAdapter);
        mListView.setXListViewListener(this);
        // Load-more stays off until the first response compares the requested page with the page
        // count.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(itemClickListener);

        emptyViewLayout = (EmptyViewLayout) view.findViewById(R.id.emptyView);
        // If page 1 failed, currentPage is still 1, so the retry clears the list before adding
        // results.
        emptyViewLayout.setButtons("","重试",new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadFailClickListener(View view) {
                queryFlowList(false);
            }

            @Override
            public void noDataClickListener(View view) {

            }
        });
        mListView.setEmptyView(emptyViewLayout);

        registerForContextMenu(mListView);
        // Initial load of page 1 once all views and listeners are in place.
        queryFlowList(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * 每个Item的点击事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(mContext, NoticeDetailActivity.class);
            // Treats list positions as one greater than indices into noticeBeanList, so the first
            // notice sits at position 1.
            intent.putExtra("noticeBean", (Serializable) noticeBeanList.get(position -1));
            // onActivityResult reloads on RESULT_OK without checking this request code.
            startActivityForResult(intent, 8989);
            UnReadCountManager.getUnReadCountManager().readOneToDo();
        }

    };

    /**
     * Posts the verify action for one notice; on success it updates that bean's status locally and
     * redraws instead of reloading the list, while failures go to the inherited mErrorListener.
     */
    public void opr(final NoticeBean itembean, final int status, String reason) {
        showWaitingDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        // 用户关联模块
        map.put("type", "1002");
        // 用户id
        map.put("user_id", new SharedPreferencesManager(mContext).readUserId());
        // 消息主键id
        map.put("formpost_int_id", itembean.getInt_id());
        map.put("status", status + "");
        map.put("reason", reason);
        getDataFromServer(1, ServerUrl.URL_VERIFYFORMPOST, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(com.android.volley.Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                try {
                    // Changing the bean in place keeps the loaded pages and the scroll position
                    // intact.
                    itembean.setStatus(status);
                    noticeAdapter.notifyDataSetChanged();
                    // 受理刷新待办标识
                    DingDingService.getUnReadNum();
                    ShowUtils.showToast(response.getDescription());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }, mErrorListener);
    }

    /**
     * Asks for a rejection reason in a dialog with only the confirm button shown, then submits it
     * through opr with status 1.
     */
    public void showAskDialog(final NoticeBean noticeBean) {
        final MyPromptDialog noMoneyDialog = new MyPromptDialog(mContext);
        noMoneyDialog.setTitle("确认操作");
        noMoneyDialog.SetTitleIcon(R.drawable.conform_head_icon);
        final EditText et = new EditText(mContext);
        et.setBackgroundColor(Color.TRANSPARENT);
        et.setHint("请输入拒绝理由");
        noMoneyDialog.setCustomView(et);
        noMoneyDialog.setConfirmButtonText(R.string.confirm);

        noMoneyDialog.setButtonVisiableModel(MyPromptDialog.ONLY_BUTTONCONFIRM_VISIABLE);
        noMoneyDialog.setClickListener(new MyPromptDialog.ClickListener() {
            @Override
            public void confirmButtonClick(View v) {
                String reason = et.getText().toString();
                // An empty reason shows a toast and returns without calling opr.
                if (TextUtils.isEmpty(reason)) {
                    ShowUtils.showToast("拒绝原因不能为空");
                    return;
                }
                opr(noticeBean, 1, reason);
            }

            @Override
            public void cancelButtonClick(View v) {
                noMoneyDialog.dismissDialog();
            }

            @Override
            public void backKeyClick(DialogInterface dialog) {
            }
        });
        noMoneyDialog.showDialog();
    }

    private void delete(final int Info_Index) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tv:
                // Enters search mode: shows the search bar and overlay and hides the filter
                // button.
                search_bar.setVisibility(View.VISIBLE);
                bar_layout1.setVisibility(View.GONE);
                search_des_view.setVisibility(View.VISIBLE);
                break;
            case R.id.search_clear:
                // Clearing also leaves search mode and reloads page 1 with an empty title filter.
                query.getText().clear();
                ShowUtils.hideSoftInput(getActivity());
                search_bar.setVisibility(View.GONE);
                bar_layout1.setVisibility(View.VISIBLE);
                search_des_view.setVisibility(View.GONE);
                queryFlowList(true);
                break;
            case R.id.shaixuan_tv:
                // The filter panel replaces the top layout until its OK callback restores it.
                conditonView.setVisibility(View.VISIBLE);
                top_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any screen returning it triggers a reload from page 1.
        if(resultCode == -1){
            queryFlowList(true);
        }
    }
}
