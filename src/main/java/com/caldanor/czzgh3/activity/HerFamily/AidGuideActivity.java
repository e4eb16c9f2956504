/*
 * Fetches the type=24 config data and shows the HTML content of its first newsList entry in a
 * WebView. initViews finds the WebView, and initData starts the single request; there is no
 * refresh or other user action.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:助困扶贫指南界面
 * type  24
 */

public class AidGuideActivity extends BaseActivity {
    private WebView zg_listview;

    @Override
    public void initViews(Context mContext1, View mView) {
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
        getDataFromServer(Request.Method.GET, ServerUrl.URL_GETAPPCONFIG_TEST+"?type=24", params
                , QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                try {
                    JSONObject obj2 = new JSONObject(response.getData());
                    // A missing newsList makes this chain throw, ending in the catch with the
                    // WebView unchanged. A missing list only yields null.
                    JSONArray newsList =  obj2.optJSONObject("newsList").optJSONArray("list");
                    String content="";
                    if(newsList!=null) {
                        if(newsList.length()>=1) {
                            JSONObject tempObj = newsList.getJSONObject(0);
                           // getString throws when the entry lacks content, which also lands in
                           // the catch.
                           content=tempObj.getString("content");
                            // An empty list, a null list or empty content all show the placeholder
                            // text instead.
                            if(content==null||"".equals(content)){
                                content="暂无数据";
                            }
                            if(content.length()<=0){
                                content="暂无数据";
                            }
                        }else{
                            content="暂无数据";
                        }
                    }else{
                        content="暂无数据";
                    }
                    // The HTML is loaded with no base URL, so it is rendered from the string
                    // alone.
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
        return R.layout.avtivity_aid_guide;
    }

}
