/*
 * Shows a paged, searchable and filterable list of notices loaded from the server, and opens a
 * detail screen when a row is tapped. Every load goes through queryFlowList, which sends the page
 * number, page size, user id, type, status filter and search title, then merges the parsed "list"
 * entries into noticeBeanList, the list the adapter shows. Pull-to-refresh, load-more, search, the
 * condition view, the clear button and activity results all call it. A generation counter drops
 * responses to requests made before the last reload, and isLoading keeps refresh and load-more
 * from overlapping. opr posts a review decision for one notice, and showAskDialog collects a
 * rejection reason before calling it.
 */
package com.caldanor.czzgh3.activity.notice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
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
import com.caldanor.czzgh3.widget.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告列表
 *
 */
public class NoticeListActivity extends BaseActivity implements
        IXListViewListener, OnClickListener {
    private View back;
    private TextView new_notice;
    private TextView txtTitle;
    /**
     * Sent as the "pageSize" parameter, so each request asks for up to 10 notices.
     */
    private long pageSize = 10;
    /**
     * One-based number of the next page to request; it advances only after a response is parsed,
     * so load-more continues from where the last successful page ended.
     */
    private long currentPage = 1;
    /**
     * Bumped whenever the list restarts from page 1, so responses to older requests are dropped.
     */
    private int listGeneration = 0;

    /**
     * Set only by onRefresh and onLoadMore and cleared only in onLoad, so a pull gesture is
     * ignored until the current request answers or fails.
     */
    private boolean isLoading = false;

    private XListView mListView = null;
    private NoticeAdapter noticeAdapter = null;
    /**
     * The adapter holds this same list object, so every clear or addAll here must be followed by
     * notifyDataSetChanged to keep the rows in step.
     */
    private ArrayList<NoticeBean> noticeBeanList = new ArrayList<NoticeBean>();
    /**
     * Despite the name, this holds the server's total page count from "pages", and it is compared
     * with the requested page number, not with the item count.
     */
    private int totalCount = 0;
    SharedPreferencesManager sharedPreferencesManager;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());

    private NoticeConditonView conditonView = null;
    private TextView search_tv;
    private TextView shaixuan_tv;
    /**
     * Sent unchanged as the "type" parameter; the condition view changes status instead.
     */
    private String type = "2";
    /**
     * Status filter sent with each request; empty until the condition view's callback sets it.
     */
    private String status = "";
    private View search_bar;
    private EditText query;
    private ImageButton clearSearch;
    private View top_layout;
    private View search_des_view;

    private View bar_layout1;

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including coming back from the detail screen, so the
        // list restarts from page 1 each time.
        super.onResume();
        currentPage = 1;
        startProgressDialog();
        queryFlowList(true);
    }

    /**
     * 获取数据
     */
    protected void queryFlowList(final boolean realod) {
        // A reload empties the visible list at once, rewinds to page 1 and bumps the generation,
        // so any request still in flight becomes stale.
        if (realod) {
            noticeBeanList.clear();
            noticeAdapter.notifyDataSetChanged();
            currentPage = 1;
            listGeneration++;
        }
        // Captured at send time because currentPage and listGeneration can change before the
        // response arrives.
        final int generation = listGeneration;
        final long requestedPage = currentPage;
        String url = ServerUrl.URL_GETBULLETINLIST;
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");
        params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
        params.put("type", type + "");
        params.put("status", status);
        // The title filter is read from the search box on every request, so after the box is
        // cleared a reload returns all titles.
        params.put("title", query.getText().toString());

        getDataFromServer(0, url, params,
                QBStringDataModel.class, new Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request,
                                           QBStringDataModel result) {
                        // Example: a load-more for page 3 is sent under generation 1, then the
                        // user refreshes and the generation becomes 2; the page-3 response returns
                        // here without touching the list or currentPage. onLoad is not called for
                        // it, and the newer response stops the indicators.
                        if (generation != listGeneration) {
                            return;
                        }
                        try {
                            onLoad();
                            hideWaitingDialog();// 隐藏等待框
                            String jsonStr = result.getData();
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // If "pages" is empty, the previous count is kept; a non-numeric value
                            // throws and is caught below, after onLoad has already run.
                            String totalPageNumStr = jsonObject.getString("pages");
                            if (!totalPageNumStr.equals("")) {
                                totalCount = Integer.parseInt(totalPageNumStr);
                            }
                            // 清空数据
                            if (requestedPage == 1) {
                                // A request for page 1 that did not go through a reload, such as
                                // the retry button after a failed first page, clears here so the
                                // rows are not added twice.
                                noticeBeanList.clear();
                                noticeAdapter.notifyDataSetChanged();
                            }
                            JSONArray jsonArray = jsonObject.optJSONArray("list");

                            // 解析json到列表中
                            ArrayList<NoticeBean> notices = new ArrayList<NoticeBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NoticeBean noticeBean = new NoticeBean();
                                // 获得数组中包含的所有元素
                                JSONObject childobject = jsonArray
                                        .getJSONObject(i);
                                // Each array element is turned back into a JSON string and mapped
                                // by Gson onto NoticeBean.
                                noticeBean = new Gson().fromJson(
                                        childobject.toString(), NoticeBean.class);
                                notices.add(noticeBean);
                            }
                            if (notices.size() > 0) {
                                noticeBeanList.addAll(notices);
                                noticeAdapter.notifyDataSetChanged();
                            }
                            // The no-data state is shown only when the whole merged list is empty,
                            // not when just this page came back empty.
                            if (noticeBeanList.isEmpty()) {
                                mListView.setEmptyView(emptyViewLayout);
                                emptyViewLayout.setState(EmptyViewLayout.state_no_data);//无数据

                            }

                            // Example: with "pages" at 3, a response for page 3 turns load-more
                            // off, while a response for page 2 keeps it on.
                            if (requestedPage >= totalCount) {
                                // 没有更多数据
                                mListView.setPullLoadEnable(false);
                            } else {
                                // 允许加载更多
                                mListView.setPullLoadEnable(true);
                            }
                            // Advances from the page just loaded, so after a page-1 reload the
                            // next load-more asks for page 2.
                            currentPage++;

                        } catch (JSONException e) {
                            // Parse failures are only logged; the list keeps what it had and
                            // currentPage does not advance, because the increment above is
                            // skipped.
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request,
                                                VolleyError error) {
                        // The failure path leaves currentPage unchanged, so the retry button
                        // requests the same page again.
                        hideWaitingDialog();
                        Utils.showError(mContext, error);
                        onLoad();
                        mListView.setEmptyView(emptyViewLayout);
                        emptyViewLayout.setState(EmptyViewLayout.state_load_fail);//加载失败

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRefresh() {
        // A refresh is ignored while another pull is still loading; the reload inside also rewinds
        // currentPage.
        if (!isLoading) {
            isLoading = true;
            currentPage = 1;
            queryFlowList(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // currentPage already points at the next page after the last load
            queryFlowList(false);
        }
    }

    /**
     * Called on every handled response and on errors; it releases the isLoading guard, stops both
     * pull indicators and stamps the refresh time with sdf.
     */
    private void onLoad() {
        isLoading = false;
        mListView.stopRefresh();
        mListView.stopLoadMore();

        mListView.setRefreshTime(sdf.format(new Date()));
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(NoticeListActivity.this,
                    NoticeDetailActivity.class);
            // The clicked position is shifted down by one to index noticeBeanList.
            intent.putExtra("noticeBean", noticeBeanList.get(position - 1));
            startActivity(intent);

            // Each tap reports one item as read to UnReadCountManager.
            UnReadCountManager.getUnReadCountManager().readOneToDo();
        }
    };


    EmptyViewLayout emptyViewLayout = null;// 加载页面

    @Override
    public void initViews(Context context, View view) {
        sharedPreferencesManager = new SharedPreferencesManager(
                NoticeListActivity.this);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new_notice = (TextView) findViewById(R.id.right_txt);
        new_notice.setText("新建");
        txtTitle = (TextView) findViewById(R.id.middle_txt);
        txtTitle.setText("通知公告");
        new_notice.setVisibility(View.INVISIBLE);
        search_tv = (TextView) findViewById(R.id.search_tv);
        shaixuan_tv = (TextView) findViewById(R.id.shaixuan_tv);

        // Same view as shaixuan_tv, so hiding bar_layout1 while searching hides the filter button.
        bar_layout1 = findViewById(R.id.shaixuan_tv);

        //查询
        search_bar = findViewById(R.id.search_bar);
        query = (EditText) findViewById(R.id.query);
        query.setHint(R.string.search);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        clearSearch.setVisibility(View.VISIBLE);
        conditonView = (NoticeConditonView) findViewById(R.id.conditon_view);
        search_des_view = findViewById(R.id.search_des_view);
        top_layout = findViewById(R.id.top_layout);


        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's send action or a hardware Enter key press reloads from
                // page 1 with the typed title; other actions are left to the default handling by
                // returning false.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //隐藏搜索框
                    search_des_view.setVisibility(View.GONE);
                    //请求服务器搜索
                    queryFlowList(true);
                    ShowUtils.hideSoftInput(NoticeListActivity.this);
                    return true;
                }
                return false;
            }
        });
        search_des_view.setOnClickListener(null);
        conditonView.setOnClickListener(null);
        conditonView.setOKCallBack(new NoticeConditonView.OKCallBack() {
            @Override
            public void callBack(String type) {
                // The value passed to the callback becomes the status filter, and the list reloads
                // from page 1 with it.
                status = type;
                conditonView.setVisibility(View.GONE);
                top_layout.setVisibility(View.VISIBLE);
                queryFlowList(true);
            }
        });
        search_tv.setOnClickListener(this);
        shaixuan_tv.setOnClickListener(this);
        clearSearch.setOnClickListener(this);

        // The top bar starts hidden; the condition view's confirm callback shows it.
        findViewById(R.id.top_layout).setVisibility(View.GONE);


        mListView = (XListView) findViewById(R.id.xListView);
        noticeAdapter = new NoticeAdapter(NoticeListActivity.this,
                noticeBeanList);
        mListView.setAdapter(noticeAdapter);
        mListView.setXListViewListener(this);
        // Load-more starts disabled and is turned on only when a response reports more pages than
        // the one loaded.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(itemClickListener);
        emptyViewLayout = (EmptyViewLayout) findViewById(R.id.emptyView);
        emptyViewLayout.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadFailClickListener(View v) {
                // The retry keeps the current rows and asks again for currentPage, which the
                // failed request did not advance.
                queryFlowList(false);//重新加载一次
            }

            @Override
            public void noDataClickListener(View v) {

            }
        });
        // Registers the list for context menus; no menu handling appears in this class.
        mListView.setEmptyView(emptyViewLayout);
        // 注册长按事件
        registerForContextMenu(mListView);
    }

    @Override
    public void bindListener() {

    }

    private void delete(final int i) {
    }


    /**
     * Posts a review decision, given as status, for one notice together with a reason. On success
     * it writes the new status into that same bean, so the row updates after notifyDataSetChanged
     * without a reload. It then asks DingDingService for the unread count and toasts the server's
     * description. Failures go to mErrorListener.
     */
    public void opr(final NoticeBean noticeBean, final int status, String reason) {
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "1002");
        params.put("user_id", new SharedPreferencesManager(mContext).readUserId());
        params.put("formpost_int_id", noticeBean.getInt_id());
        params.put("status", status + "");
        params.put("reason", reason);
        getDataFromServer(1, ServerUrl.URL_VERIFYFORMPOST, params,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel result) {
                        hideWaitingDialog();
                        try {
                            noticeBean.setStatus(status);
                            noticeAdapter.notifyDataSetChanged();
                            DingDingService.getUnReadNum();
                            ShowUtils.showToast(result.getDescription());

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);
    }


    /**
     * 拒绝原因
     *
     * @param noticeBean
     */
    public void showAskDialog(final NoticeBean noticeBean) {
        // Only the confirm button is shown; an empty reason shows a toast and keeps the dialog
        // open, while a non-empty one calls opr with status 1.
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
            public void confirmButtonClick(View view) {
                String conditon = et.getText().toString();
                if (TextUtils.isEmpty(conditon)) {
                    ShowUtils.showToast("拒绝原因不能为空");
                } else {
                    opr(noticeBean, 1, conditon);//审核不通过

                }
            }

            @Override
            public void cancelButtonClick(View view) {
                noMoneyDialog.dismissDialog();
            }

            @Override
            public void backKeyClick(DialogInterface dialog) {

            }
        });

        noMoneyDialog.showDialog();
    }

    @Override
    public void onClick(View view) {
        // search_clear empties the query, closes the search bar, restores the filter button and
        // reloads. search_tv opens the search bar and its description overlay. shaixuan_tv swaps
        // the top bar for the condition view.
        switch (view.getId()) {
            case R.id.search_clear:
                query.getText().clear();
                ShowUtils.hideSoftInput(this);
                search_bar.setVisibility(View.GONE);
                bar_layout1.setVisibility(View.VISIBLE);
                search_des_view.setVisibility(View.GONE);
                queryFlowList(true);
                break;
            case R.id.search_tv:
                search_bar.setVisibility(View.VISIBLE);
                bar_layout1.setVisibility(View.GONE);
                search_des_view.setVisibility(View.VISIBLE);


                break;
            case R.id.shaixuan_tv:
                conditonView.setVisibility(View.VISIBLE);
                top_layout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result marked RESULT_OK reloads the list from page 1.
        if (resultCode == RESULT_OK) {
            // 返回成功后刷新列表
            queryFlowList(true);
        }
    }
}
