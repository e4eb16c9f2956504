/*
 * Loads the config entry for type 30 and shows its HTML in a WebView. The order is the same as the
 * other single-page screens here: initViews binds the view, initData starts the GET, and the
 * listener parses newsList.list. The listener renders the first entry's content, or placeholder
 * text when there is nothing to show. Parse errors are caught and only hide the waiting dialog;
 * network errors go to the inherited mErrorListener.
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

public class CCADeatilActivity extends BaseActivity {

    /**
     * The view is bound in initViews and filled only from the response callback.
     */
    private WebView zg_listview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cca_detail;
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
        // Type 30 is the only thing that sets this screen's content apart from the other pages
        // that use the same endpoint.
        String url = ServerUrl.URL_GETAPPCONFIG_TEST + "?type=" + 30;
        getDataFromServer(Request.Method.GET, url, params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

                    @Override
                    public void onResponse(Request<?> request, QBStringDataModel response) {
                        hideWaitingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.getData());
                            // A missing newsList makes optJSONObject return null, so the call
                            // chain throws into the catch.
                            JSONArray jsonArray = jsonObject.optJSONObject("newsList")
                                    .optJSONArray("list");
                            String conten="";
                            // A null or empty list falls through to the placeholder. Example:
                            // {"newsList":{"list":[]}} shows the placeholder text.
                            if (jsonArray != null && jsonArray.length() >= 1) {
                                JSONObject event = jsonArray.getJSONObject(0);
                                conten=event.getString("content");
                                if (conten == null || "".equals(conten)||conten.length()<=0) {
                                    conten="暂无数据";
                                }
                            }else {
                                conten="暂无数据";
                            }
                            // Loaded as inline HTML with no base URL, so relative links in the
                            // content have nothing to resolve against.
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
