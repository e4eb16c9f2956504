/*
 * Shows an HTML page, taken from the server's type=19 config data, in a WebView, plus a header
 * action for some users. initViews hides right_title unless the stored user's type is "3". getData
 * loads the content of the first list entry into the WebView. Tapping right_title opens
 * AdmissionMyApplyActivity.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.HerFamily.admission.AdmissionMyApplyActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdmissionActivity extends BaseActivity implements View.OnClickListener {
    private WebView zg_listview;
    private TextView right_title;

    @Override
    public void initViews(Context mContext1, View mView) {
        right_title = (TextView) findViewById(R.id.right_title);
        right_title.setOnClickListener(this);
        SharedPreferencesManager sh = new SharedPreferencesManager(this);
        // Compares as strings, so only the exact text "3" keeps the action visible.
        if (!sh.readUserBean().getUser_type().equals("3")) {
            right_title.setVisibility(View.GONE);
        }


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
        showWaitingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=19", params
                , QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                try {
                    JSONObject obj2 = new JSONObject(response.getData());
                    // optJSONObject returns null for a missing newsList, so this chain throws and
                    // the catch leaves the WebView as it was. A missing list only yields null,
                    // which leads to the placeholder.
                    JSONArray newsList = obj2.optJSONObject("newsList").optJSONArray("list");
                    String content = "";
                    if (newsList != null) {
                        if (newsList.length() >= 1) {
                            JSONObject tempObj = newsList.getJSONObject(0);
                            // getString throws when the first entry has no content key, which also
                            // ends in the catch with nothing loaded.
                            content = tempObj.getString("content");
                            // An empty list, a missing list or empty content all fall back to the
                            // same placeholder text, so a parsed response never leaves the page
                            // blank.
                            if (content == null || "".equals(content)) {
                                content = "暂无数据";
                            }
                            if (content.length() <= 0) {
                                content = "暂无数据";
                            }
                        } else {
                            content = "暂无数据";
                        }
                    } else {
                        content = "暂无数据";
                    }
                    // No base URL is given, so the HTML is rendered from the string alone, with no
                    // server origin for relative links.
                    zg_listview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    hideWaitingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitingDialog();
                }

            }
        }, mErrorListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_admission;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_title) {
            startActivity(new Intent(mContext, AdmissionMyApplyActivity.class));
        }
    }
}
