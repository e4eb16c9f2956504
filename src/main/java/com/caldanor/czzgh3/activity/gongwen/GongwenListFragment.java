/*
 * Shows a paged, searchable and filterable list of DocumentDto records in an XListView, fetched
 * from ServerUrl.URL_appDoc_getVerifyList. Every load goes through queryFlowList. Passing true
 * starts over at page 1, clears the list and bumps listGeneration, while passing false fetches
 * currentPage and appends. The response handler parses the JSON and fills noticeBeanList, which
 * the GongwenAdapter shares. It also turns pull-to-load-more on or off from the server's page
 * count and advances currentPage. Pull refresh, load more, the search box, the condition panel,
 * the retry button and a RESULT_OK return all use the same method, and initViews must wire the
 * views it touches before any load.
 */
package com.caldanor.czzgh3.activity.gongwen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.caldanor.czzgh3.bean.gongwen.DocumentDto;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.UnReadCountManager;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.EmptyViewLayout;
import com.caldanor.czzgh3.widget.NoticeConditonView;
import com.caldanor.czzgh3.widget.XListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongwenListFragment extends BaseFragment implements
        XListView.IXListViewListener,View.OnClickListener {
    private SharedPreferencesManager sharedPreferencesManager;
    /**
     * Number of rows requested per page, sent as the pageSize parameter on every request.
     */
    private long pageSize = 10;
    /**
     * 1-based page number for the next request. It is reset to 1 on a fresh load and incremented
     * only after a successful response, so a failed load retries the same page.
     */
    private long currentPage = 1;
    /**
     * Bumped whenever the list restarts from page 1, so responses to older requests are dropped.
     */
    private int listGeneration = 0;
    /**
     * Keeps a second pull refresh or load more from starting another request while one is pending.
     * onLoad clears it.
     */
    private boolean isLoading = false;
    private XListView mListView = null;
    private GongwenAdapter noticeAdapter = null;
    private ArrayList<DocumentDto> noticeBeanList = new ArrayList<DocumentDto>();
    /**
     * Holds the server's pages value, the number of pages rather than rows. It is compared with
     * the page just loaded to decide whether load more stays enabled.
     */
    private int totalCount = 0;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private TextView search_tv, shaixuan_tv;
    private EditText query;
    private NoticeConditonView conditonView = null;
    private View bar_layout1;
    private View search_bar;
    /**
     * Filter value sent as the type parameter. It starts from the status argument and is later
     * replaced by the condition panel's choice.
     */
    private String status = "";
    private ImageButton clearSearch;
    private View search_des_view;
    private View top_layout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    EmptyViewLayout emptyViewLayout = null;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
           Intent intent = new Intent(mContext, GongwenDetailActivity.class);
            // position 0 is the list header
            intent.putExtra("noticeBean", (Serializable) noticeBeanList.get(position - 1));
            // onActivityResult does not check this request code; any RESULT_OK return reloads the
            // list.
            startActivityForResult(intent,8989);
            // readOneToDo is called on every tap, including repeat taps on the same row.
            UnReadCountManager.getUnReadCountManager().readOneToDo();
        }
    };

    @SuppressWarnings("unchecked")
    protected void queryFlowList(boolean hasLoadingView) {
        // A fresh load empties the adapter right away, resets paging and bumps listGeneration. Any
        // response still in flight from an earlier search or filter is then ignored when it
        // arrives.
        if (hasLoadingView) {
            noticeBeanList.clear();
            noticeAdapter.notifyDataSetChanged();
            currentPage = 1;
            listGeneration++;
        }
        // Captured per request, so the callback compares against the generation and page that were
        // current when the request was sent, not whatever the fields hold later.
        final int generation = listGeneration;
        final long requestedPage = currentPage;
        Map<String, String> parame = new HashMap<String, String>();
        parame.put("currentPage", "" + currentPage);
        parame.put("pageSize", "" + pageSize);
        parame.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
        parame.put("type", status);
        // The search box text is sent as title. An empty box sends an empty string.
        parame.put("title", query.getText().toString());
        getDataFromServer(0, ServerUrl.URL_appDoc_getVerifyList, parame,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        // Example: a search moves the generation to 2 while a page-1 request from
                        // generation 1 is still pending. When the old reply arrives, 1 != 2, so it
                        // is dropped instead of mixing old rows into the new list.
                        if (generation != listGeneration) {
                            return;
                        }
                        try {
                            onLoad();
                            hideWaitingDialog();
                            String responseStr = response.getData();
                            JSONObject jsonObject = new JSONObject(responseStr);
                            // getString throws when pages is absent, which ends in the
                            // JSONException catch after onLoad has already stopped the spinners. A
                            // non-numeric value throws NumberFormatException into the generic
                            // catch.
                            String  pages = jsonObject.getString("pages");
                            if (!pages.equals("")) {
                                totalCount = Integer.parseInt(pages);
                            }

                            // Clearing here covers page-1 requests made without a fresh load, such
                            // as a retry after the first page failed.
                            if (requestedPage == 1) {
                                noticeBeanList.clear();
                            }
                            // optJSONArray returns null when list is missing. The loop then
                            // throws, and the generic catch leaves the rows as they were.
                            JSONArray contentArr = jsonObject.optJSONArray("list");
                            ArrayList<DocumentDto> temps = new ArrayList<DocumentDto>();
                            for (int i = 0; i < contentArr.length(); i++) {
                                DocumentDto model = new DocumentDto();
                                JSONObject modelObj = contentArr.getJSONObject(i);
                                model = new Gson().fromJson(modelObj.toString(), DocumentDto.class);

                                temps.add(model);
                            }

                            if (temps.size() > 0) {
                                noticeBeanList.addAll(temps);
                                noticeAdapter.notifyDataSetChanged();
                            }
                            // The no-data state is set only when nothing is shown at all. An empty
                            // later page leaves the existing rows untouched.
                            if (noticeBeanList.isEmpty()) {
                                mListView.setEmptyView(emptyViewLayout);
                                // no data
                                emptyViewLayout.setState(EmptyViewLayout.state_no_data);
                            }

                            // Example: with pages 3, load more stays on after page 2 loads (2 < 3)
                            // and is turned off after page 3. A page count of 0 turns it off from
                            // page 1.
                            if (requestedPage >= totalCount) {
                                mListView.setPullLoadEnable(false);
                            } else {
                                mListView.setPullLoadEnable(true);
                            }
                            // currentPage is advanced only here, so after a success it names the
                            // next page to fetch.
                            currentPage++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request, VolleyError error) {
                        // On failure the rows already shown stay, currentPage is not advanced, and
                        // the empty view is switched to its failed state.
                        hideWaitingDialog();
                        Utils.showError(mContext, error);
                        onLoad();
                        mListView.setEmptyView(emptyViewLayout);
                        // load failed
                        emptyViewLayout.setState(EmptyViewLayout.state_load_fail);
                    }
                });
    }

    @Override
    public void onRefresh() {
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
            queryFlowList(false);
        }
    }

    /**
     * Ends a load in both callbacks. It clears isLoading so gestures work again, collapses the
     * refresh header and the load-more footer, and stamps the refresh time.
     */
    private void onLoad() {
        isLoading = false;
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(sdf.format(new Date()));
    }

    @Override
    public void initViews(Context context, View view) {
        view.findViewById(R.id.layout1).setVisibility(View.GONE);
        view.findViewById(R.id.top_layout).setVisibility(View.GONE);
        // The fragment must be created with an arguments bundle. Its status string becomes the
        // initial type filter.
        status = getArguments().getString("status");
        sharedPreferencesManager = new SharedPreferencesManager(mContext);

        search_tv = (TextView) view.findViewById(R.id.search_tv);
        shaixuan_tv = (TextView) view.findViewById(R.id.shaixuan_tv);

        // bar_layout1 is the same view as shaixuan_tv, so opening the search bar hides the
        // condition button and closing it shows the button again.
        bar_layout1 = view.findViewById(R.id.shaixuan_tv);
        search_bar = view.findViewById(R.id.search_bar);
        query = (EditText) view.findViewById(R.id.query);
        query.setHint(R.string.search);
        clearSearch = (ImageButton) view.findViewById(R.id.search_clear);
        clearSearch.setVisibility(View.VISIBLE);
        conditonView = (NoticeConditonView) view.findViewById(R.id.conditon_view);
        search_des_view = view.findViewById(R.id.search_des_view);
        top_layout = view.findViewById(R.id.top_layout);
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME send action and a hardware Enter key-down start a new search from
                // page 1. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search_des_view.setVisibility(View.GONE);
                    queryFlowList(true);
                    ShowUtils.hideSoftInput(getActivity());
                    return true;
                }
                return false;
            }
        });
        // Setting a click listener, even null, makes these overlay views clickable, so taps on
        // them are consumed instead of reaching the list beneath.
        search_des_view.setOnClickListener(null);
        conditonView.setOnClickListener(null);
        // Choosing a condition replaces status, closes the panel, restores the header and reloads
        // from page 1 with the new type.
        conditonView.setOKCallBack(new NoticeConditonView.OKCallBack() {
            @Override
            public void callBack(String status1) {
                status = status1;
                conditonView.setVisibility(View.GONE);
                top_layout.setVisibility(View.VISIBLE);
                queryFlowList(true);
            }
        });
        search_tv.setOnClickListener(this);
        shaixuan_tv.setOnClickListener(this);
        clearSearch.setOnClickListener(this);
        mListView = (XListView) view.findViewById(R.id.xListView);
        noticeAdapter = new GongwenAdapter(mContext, noticeBeanList);
        mListView.setAdapter(noticeAdapter);
        mListView.setXListViewListener(this);
        // Load more stays off until a response shows that more pages exist.
        mListView.setPullLoadEnable(false);// 设置加载更多
        mListView.setOnItemClickListener(itemClickListener);
        emptyViewLayout = (EmptyViewLayout) view.findViewById(R.id.emptyView);
        emptyViewLayout.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {

            @Override
            public void loadFailClickListener(View view) {
                // Retry reuses currentPage, which a failed request did not advance, so the failed
                // page is requested again.
                queryFlowList(false);
            }

            @Override
            public void noDataClickListener(View view) {
            }
        });
        mListView.setEmptyView(emptyViewLayout);

        registerForContextMenu(mListView);
        // Initial load. It runs after the adapter and empty view are set up because the request
        // path uses both.
        queryFlowList(true);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear:
                // Clearing the text and reloading drops the title filter but keeps the current
                // status.
                query.getText().clear();
                ShowUtils.hideSoftInput(getActivity());
                search_bar.setVisibility(View.GONE);
                bar_layout1.setVisibility(View.VISIBLE);
                search_des_view.setVisibility(View.GONE);
                queryFlowList(true);
                break;
            case R.id.shaixuan_tv:
                // Opening the condition panel hides the header, and the panel's OK callback shows
                // it again.
                conditonView.setVisibility(View.VISIBLE);
                top_layout.setVisibility(View.GONE);
                break;
            case R.id.search_tv:
                search_bar.setVisibility(View.VISIBLE);
                bar_layout1.setVisibility(View.GONE);
                search_des_view.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return, such as from the detail screen, reloads from page 1 so that changes
        // made there appear.
        if(resultCode== Activity.RESULT_OK){
            queryFlowList(true);
        }
    }
}
