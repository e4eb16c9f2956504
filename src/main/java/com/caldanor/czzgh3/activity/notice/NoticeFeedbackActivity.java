/*
 * Shows a paged list of read-back entries for one notice, passed in the intent under "noticeBean",
 * and loads each page from a web service. onResume resets to page 1 and fetches. Pull-to-refresh
 * and load-more change currentPage, then fetch again, with isLoading blocking overlapping
 * requests. The reply handler parses the JSON, replaces the shared list on page 1 or appends to it
 * on later pages, and tells the adapter. On a failed reply it rolls currentPage back. The query
 * reads noticeBean, mListView and the adapter set in initViews, so those must exist before any
 * fetch.
 */
package com.caldanor.czzgh3.activity.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.NoticeBean;
import com.caldanor.czzgh3.bean.NoticeReadbackBean;
import com.caldanor.czzgh3.httpservice.WebServiceConstantsUtil;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知反馈
 */
public class NoticeFeedbackActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Sent as arg1 and also used in the load-more cutoff, so both must agree with the server's
     * page size.
     */
    private int pageSize = 10;// 每页显示的条数
    /**
     * 1-based page sent as arg2; raised before a load-more request and lowered again if that
     * request fails, never below 1.
     */
    private int currentPage = 1; // 页1
    /**
     * Set by onRefresh and onLoadMore and cleared at the end of every reply, so a second pull
     * while one request is in flight is ignored.
     */
    private boolean isLoading = false; // 是否正在加载
    private boolean isLoaded = false;

    private XListView mListView = null;
    private NoticeReadbackAdapter noticeReadbackAdapter = null;

    /**
     * Same instance handed to the adapter in initViews; replies change it in place, so reassigning
     * it would detach the adapter.
     */
    private ArrayList<NoticeReadbackBean> noticeReadbackBeanList = new ArrayList<NoticeReadbackBean>();
    private int start = 1;
    /**
     * Taken from "totalRecord"; an empty value keeps the previous count.
     */
    private int totalCount = 0;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private NoticeBean noticeBean;
    // 控件
    private View back;

    private TextView title_content;
    private TextView time;

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1 with the progress dialog shown.
        isLoaded = true;
        currentPage = 1;
        startProgressDialog();
        queryNewsFeedbackList();
    }

    @SuppressWarnings("unchecked")
    protected void queryNewsFeedbackList() {
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        // The notice id is sent as a long; the service reads the arguments by position as arg0,
        // arg1 and arg2.
        parameters.put("arg0", Long.parseLong(noticeBean.getInt_id()));
        parameters.put("arg1", pageSize);
        parameters.put("arg2", currentPage);
        getDataFromServer(0, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // The reply arrives as a string in msg.obj and falls into one of three cases: the
                // network-error text, "-1", or a JSON body.
                String result = (String) msg.obj;
                String returncode = "";
                Log.i("result", result);
                if (result.equals(getResources().getString(R.string.network_err))) {
                    // Example: a load-more from page 2 to 3 fails, so currentPage goes back to 2;
                    // on page 1 the clamp keeps it at 1.
                    currentPage--;
                    if (currentPage < 1) {
                        currentPage = 1;
                    }
                    onLoad();
                    Toast.makeText(NoticeFeedbackActivity.this, getResources().getString(R.string.network_err),
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("-1")) {
                    currentPage--;
                    if (currentPage < 1) {
                        currentPage = 1;
                    }
                    onLoad();
                    Toast.makeText(NoticeFeedbackActivity.this, getString(R.string.loading_error), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        returncode = jsonObject.getString("returnCode");
                        String totalRecord = jsonObject.getString("totalRecord");
                        String description = jsonObject.getString("description");
                        JSONArray jsonArray = jsonObject.getJSONArray("resultList");

                        // This local list shadows the field, so the field is reached through
                        // NoticeFeedbackActivity.this.
                        ArrayList<NoticeReadbackBean> noticeReadbackBeanList = new ArrayList<NoticeReadbackBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NoticeReadbackBean newsFeedbackBean = JsonUtil.parseJsonToBean(jsonArray.getJSONObject(i),
                                    NoticeReadbackBean.class);
                            noticeReadbackBeanList.add(newsFeedbackBean);
                        }
                        if (!totalRecord.equals("")) {
                            totalCount = Integer.parseInt(totalRecord);
                        }
                        // Page 1 replaces the whole list; later pages are appended after the rows
                        // already shown.
                        if (currentPage == 1) {
                            NoticeFeedbackActivity.this.noticeReadbackBeanList.clear();
                        }
                        NoticeFeedbackActivity.this.noticeReadbackBeanList.addAll(noticeReadbackBeanList);
                        noticeReadbackAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onLoad();
                    // Example: start 1, pageSize 10, page 2, totalCount 21 gives 1 + 20 = 21, not
                    // above 21, so load-more stays on.
                    if (start + pageSize * currentPage > totalCount) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                }
                // Reached on every path, errors included, so the next pull is accepted and the
                // dialog closes.
                isLoading = false;
                stopProgressDialog();
            }
        }, parameters, WebServiceConstantsUtil.BaseConstants.MEETING_WEBSERVICE_URL,
                "getResponse",
                "http://ws.webservice.example/");
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            currentPage = 1;
            queryNewsFeedbackList();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            currentPage++;
            queryNewsFeedbackList();
        }
    }

    /**
     * Ends both the header refresh and the footer load-more animations, and stamps the refresh
     * time using sdf.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(sdf.format(new Date()));
    }

    public void initViews(Context context, View parentView) {
        // The notice comes from the "noticeBean" intent extra; its title and timestamp fill the
        // header.
        if (getIntent().getSerializableExtra("noticeBean") != null) {
            noticeBean = (NoticeBean) getIntent().getSerializableExtra("noticeBean");
        }
        back = findViewById(R.id.back);
        title_content = (TextView) findViewById(R.id.title_content);
        title_content.setText(noticeBean.getBulletin_title());
        time = (TextView) findViewById(R.id.time);
        time.setText(noticeBean.getTime_stamp());

        mListView = (XListView) findViewById(R.id.xListView);
        noticeReadbackAdapter = new NoticeReadbackAdapter(this, noticeReadbackBeanList);
        mListView.setAdapter(noticeReadbackAdapter);
        mListView.setXListViewListener(this);
        // Load-more stays off until the first reply decides, from totalCount, whether more pages
        // exist.
        mListView.setPullLoadEnable(false);
    }

    public void bindListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public int getLayoutId() {
        return R.layout.activity_notice_feedback_list;
    }

    public void initData() {

    }
}
