/*
 * Shows one law article as HTML in a com.tencent.smtt WebView. initViews reads the article id from
 * the "news_id" intent extra. initData then reads the stored user id and requests the article with
 * both ids as query parameters. The reply's "content" string is loaded straight into the WebView,
 * and a parse failure is only printed, which leaves the page blank.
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
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 普法内容详情界面
 */
public class LawPopularizationTextActivity extends BaseActivity {
    private WebView zg_listview;
    private String news_int_id;


    @Override
    public void initViews(Context mContext, View mRootView) {
        // getStringExtra returns null when no String extra named news_id is present, and the query
        // would then carry the text null.
        news_int_id = getIntent().getStringExtra("news_id");
        zg_listview = (WebView) findViewById(R.id.zg_listview);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(mContext);
        String userId = sharedPreferencesManager.readUserId();
        getNewsData(userId, news_int_id);
    }

    /**
     * 获取新闻数据
     */
    private void getNewsData(String userId, String int_id) {
        Map<String, String> params = new HashMap<String, String>();
        // Both ids are appended without URL encoding, so they must not contain characters that
        // need escaping; the params map stays empty.
        getDataFromServer(0, ServerUrl.URL_GETAPPCONFIG_TEST2 + "?user_int_id=" + userId + "&news_int_id=" + int_id, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    // getString throws when "content" is absent, so in that case nothing is
                    // loaded.
                    String content = jsonObject.getString("content");
                    // With a null base URL, relative links in the HTML have no base to resolve
                    // against.
                    zg_listview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, mErrorListener);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_law_popularization_text;
    }


}
