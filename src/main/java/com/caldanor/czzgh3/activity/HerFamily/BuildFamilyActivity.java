/*
 * Shows one HTML block from the app-config endpoint, requested with type 22, in a WebView.
 * initData calls getData, which shows a waiting dialog and sends a GET request. The listener takes
 * the content of the first entry under newsList.list and renders it, or shows placeholder text
 * when the list is empty or the content is blank. Failed requests go to the inherited
 * mErrorListener.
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

import org.json.JSONArray;
import org.json.JSONObject;

/*
构建和谐女职工家庭
 */
public class BuildFamilyActivity extends BaseActivity {

    /**
     * The response callback writes to this view, so initViews has to bind it before any response
     * arrives.
     */
    private WebView zg_listview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_build_family;
    }

    @Override
    public void initViews(Context context, View container) {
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
        // The type query value selects which config entry the server returns. params stays empty
        // because the only argument travels in the URL.
        String url = ServerUrl.URL_GETAPPCONFIG_TEST + "?type=" + 22;
        getDataFromServer(Request.Method.GET, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        hideWaitingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.getData());
                            // optJSONObject returns null when newsList is absent, so the chained
                            // call throws. The catch below handles it, hides the dialog and loads
                            // nothing into the WebView.
                            JSONArray jsonArray = jsonObject.optJSONObject("newsList")
                                    .optJSONArray("list");
                            String conten="";
                            if (jsonArray != null && jsonArray.length() >= 1) {
                                JSONObject event = jsonArray.getJSONObject(0);
                                // Only the first list entry is used. getString throws when content
                                // is missing, which also ends in the catch.
                                conten=event.getString("content");
                                if (conten == null || "".equals(conten)||conten.length()<=0) {
                                    conten="暂无数据";
                                }
                            }else {
                                conten="暂无数据";
                            }
                            // With a null base URL and utf-8 encoding, the string is rendered as
                            // inline HTML, not fetched from anywhere.
                            zg_listview.loadDataWithBaseURL(null, conten, "text/html", "utf-8", null);
                            hideWaitingDialog();
                        }catch (Exception e){
                            e.printStackTrace();
                            hideWaitingDialog();
                        }
                    }
                }, mErrorListener
        );
    }
}
