/*
 * Shows the config entry for type 20 as HTML in a WebView with overscroll turned off. initViews
 * binds and sets up the view, and initData sends the GET request. The listener reads the first
 * entry's content from newsList.list, uses placeholder text when the list is empty or the content
 * is blank, and loads the result as inline HTML. JSON errors are caught and only hide the waiting
 * dialog.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.annotation.SuppressLint;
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

import org.json.JSONArray;
import org.json.JSONObject;

/*
建会指导
 */
@SuppressLint("NewApi")
public class ConstructionMeetingActivity extends BaseActivity {
    private WebView zg_listview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_construction_meeting;
    }

    @Override
    public void initViews(Context context, View container) {
        zg_listview = (WebView) findViewById(R.id.zg_listview);
        // Turns off the overscroll effect, so the content stops at its edges when scrolled past
        // them.
        zg_listview.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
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
        // Type 20 selects this screen's entry from the shared config endpoint.
        String url = ServerUrl.URL_GETAPPCONFIG_TEST + "?type=" + 20;
        getDataFromServer(Request.Method.GET, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        hideWaitingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.getData());
                            // optJSONObject returns null when newsList is missing, and the chained
                            // call then throws into the catch. optJSONArray returns null when list
                            // is missing, which leads to the placeholder branch below.
                            JSONArray jsonArray = jsonObject.optJSONObject("newsList")
                                    .optJSONArray("list");
                            String conten = "";
                            if (jsonArray != null && jsonArray.length() >= 1) {
                                JSONObject event = jsonArray.getJSONObject(0);
                                // Only index 0 is read; any later entries are ignored. getString
                                // throws when content is absent, which is handled by the catch.
                                conten = event.getString("content");
                                if (conten == null || "".equals(conten) || conten.length() <= 0) {
                                    conten = "暂无数据";
                                }
                            } else {
                                conten = "暂无数据";
                            }
                            // Inline HTML with a null base URL and history URL, decoded as utf-8.
                            zg_listview.loadDataWithBaseURL(null, conten, "text/html", "utf-8", null);
                            hideWaitingDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideWaitingDialog();
                        }
                    }
                }, mErrorListener
        );
    }
}
