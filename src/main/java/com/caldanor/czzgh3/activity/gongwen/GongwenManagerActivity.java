/*
 * Shows one paged list of DocumentDto records from ServerUrl.URL_getDocumentList with the type
 * fixed at "1", plus title buttons that open GongwenFragmentActivity and GongwenListActivity.
 * onResume resets to page 1 and calls queryFlowList, so the list reloads every time the screen
 * comes back to the foreground, including after the detail screen closes. queryFlowList sends
 * currentPage and appends the parsed rows to noticeBeanList, which the GongwenAdapter reads. The
 * response handler then advances currentPage, so load more fetches the next page, while pull
 * refresh resets to 1 first. The list, adapter and empty view set up in initViews must exist
 * before the first load.
 */
package com.caldanor.czzgh3.activity.gongwen;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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
import com.caldanor.czzgh3.utils.SecurityListManager;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.UnReadCountManager;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.widget.EmptyViewLayout;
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

public class GongwenManagerActivity extends BaseActivity implements
        XListView.IXListViewListener, View.OnClickListener {
    private SharedPreferencesManager sharedPreferencesManager;
    private long pageSize = 10;
    /**
     * Next page to request, 1-based. It is reset in onResume and onRefresh and advanced only after
     * a successful response.
     */
    private long currentPage = 1;
    /**
     * Set by the pull gestures to block overlapping requests. onLoad clears it in both callbacks.
     */
    private boolean isLoading = false;
    private XListView mListView = null;
    private GongwenAdapter noticeAdapter = null;
    private ArrayList<DocumentDto> noticeBeanList = new ArrayList<DocumentDto>();
    /**
     * Total page count reported by the server, used to decide whether another page exists.
     */
    private int totalCount = 0;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private TextView new_notice, txtTitle,title_bt_1,title_bt_2;
    private View back;
    /**
     * Sent as the type parameter on every request; nothing in this class changes it.
     */
    private String type = "1";
    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_manager;
    }

    EmptyViewLayout emptyViewLayout = null;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = null;

            intent = new Intent(GongwenManagerActivity.this, GongwenDetailActivity.class);

            // position 0 is the list header
            intent.putExtra("noticeBean", (Serializable) noticeBeanList.get(position - 1));
            // Started without a result; the list is refreshed by onResume running again when this
            // screen returns.
            startActivity(intent);
            // readOneToDo is called on every tap, including repeat taps on the same row.
            UnReadCountManager.getUnReadCountManager().readOneToDo();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Starting over at page 1 means a return from the detail screen replaces the list instead
        // of appending a second copy of the first page.
        currentPage=1;
        startProgressDialog();
        queryFlowList();
    }
    @SuppressWarnings("unchecked")
    protected void queryFlowList() {
        Map<String, String> parame = new HashMap<String, String>();
        parame.put("currentPage", "" + currentPage);
        parame.put("pageSize", "" + pageSize);
        parame.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
        parame.put("type", ""+type);
        getDataFromServer(0, ServerUrl.URL_getDocumentList, parame,
                QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        try {
                            onLoad();
                            hideWaitingDialog();
                            String responseStr = response.getData();
                            JSONObject jsonObject = new JSONObject(responseStr);
                            // A missing pages key throws JSONException and a non-numeric value
                            // throws NumberFormatException. Both are caught below after onLoad has
                            // stopped the spinners, and currentPage is not advanced.
                            String  pages = jsonObject.getString("pages");
                            if (!pages.equals("")) {
                                totalCount = Integer.parseInt(pages);
                            }

                            // Page 1 replaces the list. It is cleared and the adapter told at
                            // once, so a refresh that returns no rows ends up showing nothing.
                            if (currentPage == 1) {
                                noticeBeanList.clear();
                                noticeAdapter.notifyDataSetChanged();
                            }
                            // If list is absent, optJSONArray gives null, the loop throws, and the
                            // generic catch leaves the rows as they were.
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
                            if (noticeBeanList.isEmpty()) {
                                mListView.setEmptyView(emptyViewLayout);
                                // no data
                                emptyViewLayout.setState(EmptyViewLayout.state_no_data);
                            }

                            // Example: with pages 4, loading page 4 turns load more off, while
                            // page 3 leaves it on so the next pull asks for page 4.
                            if (currentPage >= totalCount) {
                                mListView.setPullLoadEnable(false);
                            } else {
                                mListView.setPullLoadEnable(true);
                            }
                            // Only a parsed response advances the page, so after an error the next
                            // retry or load more asks for the same page.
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
                        // Failure keeps the rows already shown and switches the empty view to its
                        // failed state, whose retry button calls queryFlowList again.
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
            queryFlowList();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // currentPage already points at the next page after the last response
            queryFlowList();
        }
    }

    /**
     * Shared end of every load: re-enables the gestures, collapses the header and footer, and
     * records the refresh time.
     */
    private void onLoad() {
        isLoading = false;
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(sdf.format(new Date()));
    }

    @Override
    public void initViews(Context context, View view) {
        sharedPreferencesManager = new SharedPreferencesManager(this);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new_notice = (TextView) findViewById(R.id.right_txt);
        // INVISIBLE rather than GONE keeps the right-hand slot's space in the title bar.
        new_notice.setVisibility(View.INVISIBLE);
        txtTitle = (TextView) findViewById(R.id.middle_txt);
        txtTitle.setText("公文管理");
        // Each title button stays visible only when SecurityListManager.isHaveSecurity accepts its
        // code.
        if (!SecurityListManager.isHaveSecurity("93")) {
            findViewById(R.id.title_bt_1).setVisibility(View.GONE);
        }
        if (!SecurityListManager.isHaveSecurity("94")) {
            findViewById(R.id.title_bt_2).setVisibility(View.GONE);
        }
        // Checked after both buttons are decided. When both are hidden, the whole title_fragment
        // container is removed too.
        if(findViewById(R.id.title_bt_2).getVisibility()==View.GONE&&findViewById(R.id.title_bt_1).getVisibility()==View.GONE){
            findViewById(R.id.title_fragment).setVisibility(View.GONE);
        }
        mListView = (XListView) findViewById(R.id.xListView);
        noticeAdapter = new GongwenAdapter(this, noticeBeanList);
        mListView.setAdapter(noticeAdapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);// 设置加载更多
        mListView.setOnItemClickListener(itemClickListener);
        emptyViewLayout = (EmptyViewLayout) findViewById(R.id.emptyView);
        emptyViewLayout.setButtons("", "重试", new EmptyViewLayout.ButtonClickListener() {

            @Override
            public void loadFailClickListener(View view) {
                // Retries the page that failed, since currentPage was not advanced on error.
                queryFlowList();
            }

            @Override
            public void noDataClickListener(View view) {
            }
        });
        mListView.setEmptyView(emptyViewLayout);

        registerForContextMenu(mListView);

        title_bt_1 = (TextView) findViewById(R.id.title_bt_1);
        title_bt_1.setOnClickListener(this);
        title_bt_2 = (TextView) findViewById(R.id.title_bt_2);
        title_bt_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_bt_1:
                // Each title button opens its own screen. This activity keeps its list and reloads
                // it in onResume on return.
                intent = new Intent(mContext, GongwenFragmentActivity.class);
                startActivity(intent);
                break;
            case R.id.title_bt_2:
                intent = new Intent(mContext, GongwenListActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void initData() {
    }
}
