/*
 * Fetches the app config entry with type=16 and renders the "content" HTML of the first element of
 * newsList.list in a WebView. If the list is missing or empty, or the content is empty, a fixed
 * placeholder text is rendered instead. onRefresh repeats the same request.
 */
package com.caldanor.czzgh3.activity.MagpieBridgeMeeting;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeUnionMatchmakerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * A WebView, despite its name, that receives the HTML string directly rather than a URL.
     */
    private WebView zg_listview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trade_union_matchmaker;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initViews(Context mBaseContext, View mBaseView) {
        zg_listview = (WebView) findViewById(R.id.zg_listview);

    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        showWaitingDialog();
        Map<String, Object> param = new HashMap<>();
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=16", param, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel qbStringDataModel) {
                hideWaitingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(qbStringDataModel.getData());
                    // A missing "newsList" makes the next line throw a NullPointerException, which
                    // the catch handles by only hiding the dialog, so the WebView keeps its
                    // previous content.
                    JSONObject newsList = jsonObject.optJSONObject("newsList");
                    JSONArray array = newsList.optJSONArray("list");
                    String content;
                    if (array != null && array.length() >= 1) {
                        JSONObject data = array.getJSONObject(0);
                        // getString throws a JSONException when the first element has no "content"
                        // key, which also ends in the catch without loading anything.
                        content = data.getString("content");
                        if (content == null || "".equals(content) || content.length() <= 0) {
                            content = "暂无数据";
                        }
                    } else {
                        content = "暂无数据";
                    }
                    // A null base URL means relative links and images in the HTML have no server
                    // to resolve against.
                    zg_listview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    hideWaitingDialog();
                } catch (Exception e) {
                    hideWaitingDialog();
                    e.printStackTrace();
                }
            }
        }, mErrorListener);

    }

    @Override
    public void onRefresh() {
        getData();
    }
}
