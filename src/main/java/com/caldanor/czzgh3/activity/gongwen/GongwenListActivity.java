/*
 * Lists documents page by page for the stored user, with pull-to-refresh, load-more, a title
 * search box, and an action that posts a verification with a typed reason. Every load goes through
 * queryFlowList. Passing true empties noticeBeanList, resets currentPage to 1 and bumps
 * listGeneration, and each request captures that generation and its page so that a response
 * arriving after a newer restart is discarded. Accepted responses append rows, show the no-data
 * state if the list ends up empty, enable load-more only while pages remain and advance
 * currentPage. Failures show the error and the load-fail state and leave currentPage alone, so
 * retry asks for the same page.
 */
package com.caldanor.czzgh3.activity.gongwen;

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
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.gongwen.DocumentDto;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongwenListActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener
{

    private View back; // 返回按钮

    private TextView new_notice; // 新建按钮

    private long pageSize = 10;

    /**
     * Next page to request; reset to 1 on restart and advanced after each accepted response.
     */
    private long currentPage = 1;
    /**
     * Bumped whenever the list restarts from page 1, so responses to older requests are dropped.
     */
    private int listGeneration = 0;

    /**
     * Set by the pull gestures and cleared by onLoad; a gesture made while it is set does nothing.
     */
    private boolean isLoading = false;

    private XListView mListView = null;

    private GongwenAdapter noticeAdapter = null;

    private ArrayList<DocumentDto> noticeBeanList = new ArrayList<DocumentDto>();

    /**
     * Server page count from the "pages" field, compared with the page just requested.
     */
    private int totalCount = 0;
    /**
     * 我的账号
     */
    private SharedPreferencesManager sharedPreferencesManager;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private TextView search_tv;

    private TextView shaixuan_tv;

    private View bar_layout1;

    private View search_bar;

    private ImageButton clearSearch;

    private EditText query;

    private NoticeConditonView conditonView = null;

    private View search_des_view;

    private View top_layout;

    /**
     * Document type sent with every list query.
     */
    private String type = "2";

    private TextView txtTitle;

    EmptyViewLayout emptyViewLayout = null;

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each return to the foreground reloads from the first page, so the rows shown always come
        // from a fresh first-page fetch.
        currentPage = 1;
        startProgressDialog();
        queryFlowList(true);
    }

    protected void queryFlowList(boolean refresh)
    {
        if (refresh)
        {
            // Rows are cleared before the request is sent, so the list goes blank while the first
            // page loads.
            noticeBeanList.clear();
            noticeAdapter.notifyDataSetChanged();
            currentPage = 1;
            // Bumping the generation invalidates every request still in flight. Example: a page 2
            // load sent under generation 3 is still pending when a search runs; generation becomes
            // 4, and the page 2 response is ignored when it arrives.
            listGeneration++;

        }
        // Captured per request, so the callback checks the values from send time rather than what
        // the fields hold when the response arrives.
        final int generation = listGeneration;
        final long requestedPage = currentPage;
        Map<String, String> map = new HashMap();
        map.put("currentPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(mContext);

        map.put("user_int_id", sharedPreferencesManager.readUserId());

        map.put("type", type + "");
        // The current search text is always sent as the title filter; an empty box sends an empty
        // string.
        map.put("title", query.getText().toString());

        getDataFromServer(0, ServerUrl.URL_getDocumentList, map, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        // A discarded response also skips onLoad; the newer request's own callback
                        // resets the loading state.
                        if (generation != listGeneration) {
                            return;
                        }
                        try {
                            onLoad();
                            hideWaitingDialog();
                            String kk = response.getData();
                            JSONObject result = new JSONObject(kk);
                            // A missing "pages" key throws and is caught below with no rows added;
                            // an empty value keeps the previous totalCount.
                            String pageStr = result.getString("pages");
                            if (!pageStr.equals("")) {
                                totalCount = Integer.parseInt(pageStr);
                            }

                            // Uses the captured page, so a first-page response clears rows even
                            // when the call was not a refresh, as with a retry from page 1.
                            if (requestedPage == 1) {
                                noticeBeanList.clear();
                                noticeAdapter.notifyDataSetChanged();
                            }

                            // optJSONArray gives null when "list" is absent; length then throws,
                            // the generic catch swallows it, and currentPage is not advanced.
                            JSONArray contentArray = result.optJSONArray("list");
                            ArrayList<DocumentDto> list = new ArrayList();
                            for (int i = 0; i < contentArray.length(); i++) {
                                DocumentDto dto = new DocumentDto();
                                JSONObject json = contentArray.getJSONObject(i);
                                list.add(new Gson().fromJson(json.toString(), DocumentDto.class));

                            }
                            if (list.size() > 0) {
                                noticeBeanList.addAll(list);
                                noticeAdapter.notifyDataSetChanged();
                            }

                            // Also reached when page 1 comes back with an empty list.
                            if (noticeBeanList.isEmpty()) {
                                mListView.setEmptyView(emptyViewLayout);
                                emptyViewLayout.setState(EmptyViewLayout.state_no_data);
                            }

                            // Example: with pages "2", requesting page 2 gives 2 >= 2 and switches
                            // load-more off, while requesting page 1 keeps it on.
                            if (requestedPage >= totalCount) {
                                mListView.setPullLoadEnable(false);
                            } else {
                                mListView.setPullLoadEnable(true);
                            }
                            // Advanced only here, after a successful parse.
                            currentPage = currentPage + 1;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(Request<?> request, VolleyError error) {
                        // This path has no generation check, so it runs for every failing request.
                        hideWaitingDialog();
                        Utils.showError(mContext, error);
                        onLoad();
                        mListView.setEmptyView(emptyViewLayout);
                        // The retry button for this state calls queryFlowList(false), which asks
                        // again for the unchanged currentPage.
                        emptyViewLayout.setState(EmptyViewLayout.state_load_fail);
                    }
                });

    }

    @Override
    public void onRefresh()
    {

        if (!isLoading)
        {
            isLoading = true;
            currentPage = 1;
            // Restart: clears the rows and invalidates pending responses.
            queryFlowList(true);
        }
    }

    @Override
    public void onLoadMore()
    {
        if (!isLoading)
        {
            isLoading = true;
            // currentPage 在上次加载成功后已指向下一页
            queryFlowList(false);
        }

    }

    private void onLoad()
    {
        isLoading = false;
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stamps the pull header with the current time.
        mListView.setRefreshTime(sdf.format(new Date()));
    }

    @Override
    public void initViews(Context context, View view)
    {
        sharedPreferencesManager = new SharedPreferencesManager(GongwenListActivity.this);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        new_notice = (TextView) findViewById(R.id.right_txt);

        new_notice.setText("新建");
        txtTitle = (TextView) findViewById(R.id.middle_txt);
        txtTitle.setText("公文管理");
        new_notice.setVisibility(View.INVISIBLE);

        search_tv = (TextView) findViewById(R.id.search_tv);

        shaixuan_tv = (TextView) findViewById(R.id.shaixuan_tv);

        // Looks up the same id as shaixuan_tv, so both fields point at one view.
        bar_layout1 = findViewById(R.id.shaixuan_tv);

        search_bar = findViewById(R.id.search_bar);
        query = (EditText) findViewById(R.id.query);
        query.setHint(R.string.search);

        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        clearSearch.setVisibility(View.VISIBLE);

        conditonView = (NoticeConditonView) findViewById(R.id.conditon_view);

        search_des_view = findViewById(R.id.search_des_view);
        top_layout = findViewById(R.id.top_layout);
        // Hides the top bar of the shared layout.
        findViewById(R.id.top_layout).setVisibility(View.GONE);

        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or a hardware Enter key-down; the null check
                // covers editor actions that arrive without a key event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    search_des_view.setVisibility(View.GONE);
                    // A search is a restart, so earlier pages and in-flight responses are dropped.
                    queryFlowList(true);

                    ShowUtils.hideSoftInput(GongwenListActivity.this);
                    // Returning true consumes the action so the editor does not handle it further.
                    return true;
                }
                return false;
            }
        });

        // Setting a null click listener still makes these views clickable, so taps on them are
        // consumed instead of reaching views behind them.
        search_des_view.setOnClickListener(null);
        conditonView.setOnClickListener(null);
        search_tv.setOnClickListener(this);
        shaixuan_tv.setOnClickListener(this);
        clearSearch.setOnClickListener(this);

        ((View) shaixuan_tv.getParent()).setVisibility(View.GONE);

        mListView = (XListView) findViewById(R.id.xListView);
        noticeAdapter = new GongwenAdapter(GongwenListActivity.this, noticeBeanList);
        mListView.setAdapter(noticeAdapter);
        mListView.setXListViewListener(this);
        // Load-more stays off until a response reports more than one page.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(itemClickListener);

        emptyViewLayout = (EmptyViewLayout) this.findViewById(R.id.emptyView);

        emptyViewLayout.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {

            @Override
            public void noDataClickListener(View v) {

            }

            @Override
            public void loadFailClickListener(View v) {

                // Asks again for currentPage, which a failure leaves unchanged.
                queryFlowList(false);
            }
        });

        mListView.setEmptyView(emptyViewLayout);
        registerForContextMenu(mListView);
    }

    /**
     * Posts a verification of the given document with form type "1002" for the stored user, with
     * the given status and reason. On success it only redraws the rows and refreshes the unread
     * count; the list is not reloaded.
     */
    public void opr(DocumentDto noticeBean, int status, String reason)
    {
        showWaitingDialog();
        Map<String, String> map = new HashMap();
        map.put("type", "1002");
        // The user id is read from preferences at call time.
        map.put("user_id", new SharedPreferencesManager(mContext).readUserId());
        map.put("formpost_int_id", noticeBean.getInt_id());
        map.put("status", status + "");
        // showAskDialog only calls this with a non-empty reason.
        map.put("reason", reason);

        // Passes 1 as the first argument where the list queries pass 0; failures go to the base
        // class listener.
        getDataFromServer(1, ServerUrl.URL_VERIFYFORMPOST, map, QBStringDataModel.class,
                new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {

                        hideWaitingDialog();
                        try {
                            noticeAdapter.notifyDataSetChanged();
                            DingDingService.getUnReadNum();
                            ShowUtils.showToast(response.getDescription());

                        } catch (NumberFormatException e) {

                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mErrorListener);
    }

    public void showAskDialog(final DocumentDto noticeBean)
    {

        // The dialog body is a bare EditText for the refusal reason.
        final MyPromptDialog noMoneyDialog = new MyPromptDialog(mContext);
        noMoneyDialog.setTitle("确认操作");
        noMoneyDialog.SetTitleIcon(R.drawable.conform_head_icon);

        final EditText et = new EditText(mContext);
        et.setBackgroundColor(Color.TRANSPARENT);
        et.setHint("请输入拒绝理由");

        noMoneyDialog.setCustomView(et);
        noMoneyDialog.setConfirmButtonText(R.string.confirm);
        // Only the confirm button is shown.
        noMoneyDialog.setButtonVisiableModel(MyPromptDialog.ONLY_BUTTONCONFIRM_VISIABLE);
        noMoneyDialog.setClickListener(new MyPromptDialog.ClickListener() {
            @Override
            public void confirmButtonClick(View v) {
                String reason = et.getText().toString();
                // Empty input is rejected with a toast and the method returns before calling opr.
                if (TextUtils.isEmpty(reason))
                {
                    ShowUtils.showToast("拒绝原因不能为空");
                    return;
                }
                // Status 1 is sent with the typed reason.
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

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(GongwenListActivity.this, GongwenDetailActivity.class);
            // The position is shifted down by one before indexing, so position 1 maps to the first
            // document; it travels as the "noticeBean" extra.
            intent.putExtra("noticeBean", noticeBeanList.get(position - 1));
            startActivity(intent);
            // Each opened row updates the shared unread counter through readOneToDo.
            UnReadCountManager.getUnReadCountManager().readOneToDo();
        }
    };

    @Override
    public void bindListener()
    {

    }

    @Override
    public int getLayoutId()
    {

        // Same layout as FileListActivity.
        return R.layout.activity_notice_list;
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.shaixuan_tv:
                // Shows conditonView and hides the top bar.
                conditonView.setVisibility(View.VISIBLE);
                top_layout.setVisibility(View.GONE);

                break;

            case R.id.search_tv:
                search_bar.setVisibility(View.VISIBLE);
                // Opening search hides the shaixuan_tv view and shows search_des_view.
                bar_layout1.setVisibility(View.GONE);
                search_des_view.setVisibility(View.VISIBLE);
                break;

            case R.id.search_clear:

                // The box is cleared before the reload, so the refresh sends an empty title and
                // returns the unfiltered list.
                query.getText().clear();
                ShowUtils.hideSoftInput(GongwenListActivity.this);
                search_bar.setVisibility(View.GONE);
                bar_layout1.setVisibility(View.VISIBLE);
                search_des_view.setVisibility(View.GONE);
                queryFlowList(true);
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK restarts the list. onResume runs right after this and restarts again,
        // bumping the generation so that this request's response is discarded.
        if (resultCode == RESULT_OK)
        {
            queryFlowList(true);
        }
    }
}
