/*
 * Uses the same one-page flow as the consulting screen but for config type=21, and renders in a
 * com.tencent.smtt WebView rather than the platform one. initViews finds the WebView, and initData
 * sends the single request. The first entry of newsList.list supplies the HTML, with the
 * placeholder 暂无数据 for an absent or empty list or empty content. Parse errors are printed and
 * leave the page blank.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更换内容界面
 */
public class ReplacementActivity extends BaseActivity {
    private WebView zg_listview;


    @Override
    public void initViews(Context mContext, View mRootView) {
        zg_listview = (WebView) findViewById(R.id.zg_listview);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        getDataFromServer(0, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=21", params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    // A missing "newsList" makes this line throw, so the catch skips the load
                    // entirely instead of showing the placeholder.
                    JSONArray jsonArray = jsonObject.optJSONObject("newsList").optJSONArray("list");
                    String content="";
                    // A missing "list" comes back as null from optJSONArray, so it is treated like
                    // an empty array.
                    if (jsonArray == null || jsonArray.length() < 1) {
                        content = "暂无数据";
                    } else {
                        // Only the first entry is shown; if it has no "content" field, getString
                        // throws and nothing is loaded.
                        content = jsonArray.getJSONObject(0).getString("content");
                        if (content == null || "".equals(content) || content.length() <= 0) {
                            content = "暂无数据";
                        }
                    }
                    // With a null base URL, relative links in the HTML are left without a base.
                    zg_listview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, mErrorListener);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_replacement;
    }


}
