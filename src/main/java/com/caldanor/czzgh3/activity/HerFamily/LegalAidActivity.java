/*
 * Legal aid screen: shows one HTML block, fetched from the config endpoint with type=23, in a
 * platform WebView, and sends taps on three text entries and the header image to other screens.
 * initViews both finds the views and registers this activity as their click listener, so
 * bindListener stays empty. getData shows only the first entry of newsList.list. It falls back to
 * the placeholder 暂无数据 when that list is absent or empty, or when the first entry's content is
 * empty.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.chat.ChatActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 法律援助内容界面
 */
public class LegalAidActivity extends BaseActivity implements View.OnClickListener {
    private WebView zg_listview;
    private ImageView right_image;

    private TextView flyz_yzzn;
    private TextView flyz_zxzx;
    private TextView flyz_sblc;

    @Override
    public void initViews(Context mContext, View mRootView) {
        flyz_yzzn= (TextView) findViewById(R.id.flyz_yzzn);
        flyz_zxzx= (TextView) findViewById(R.id.flyz_zxzx);
        flyz_sblc= (TextView) findViewById(R.id.flyz_sblc);
        right_image= (ImageView) findViewById(R.id.right_image);
        flyz_yzzn.setOnClickListener(this);
        flyz_zxzx.setOnClickListener(this);
        flyz_sblc.setOnClickListener(this);
        right_image.setOnClickListener(this);
        zg_listview = (WebView) findViewById(R.id.zg_listview);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        getData();

    }

    @Override
    public void onClick(View v) {
        // Only the cases that launch through mContext fill this in; the chat case builds its
        // Intent inline.
        Intent intent=null;
        switch (v.getId()){
            // The header image and the flyz_sblc entry open the same BiddingProcessActivity.
            case R.id.right_image:
                intent=new Intent(mContext,BiddingProcessActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.flyz_yzzn:
                intent=new Intent(mContext, AidGuideActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.flyz_zxzx:
                // Opens the chat screen with a fixed peer id and the display name 法律咨询, passed as
                // the userId and userName extras.
                startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", "szflgzb").putExtra("userName", "法律咨询"));
                break;
            case R.id.flyz_sblc:
                intent=new Intent(mContext,BiddingProcessActivity.class);
                mContext.startActivity(intent);
                break;
        }

    }

    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        getDataFromServer(0, ServerUrl.URL_GETAPPCONFIG_TEST + "?type=23", params, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {

            @Override
            public void onResponse(Request<?> request, QBStringDataModel response) {
                hideWaitingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    // If "newsList" is missing, optJSONObject returns null and this line throws,
                    // so nothing is loaded, not even the placeholder.
                    JSONArray jsonArray = jsonObject.optJSONObject("newsList").optJSONArray("list");
                    String content="";
                    // optJSONArray returns null for a missing "list", so a missing list and an
                    // empty one both end in the placeholder.
                    if (jsonArray == null || jsonArray.length() < 1) {
                        content = "暂无数据";
                    } else {
                        // Only index 0 is shown even when there are several entries; a first entry
                        // without "content" throws, and the load is skipped.
                        content = jsonArray.getJSONObject(0).getString("content");
                        if (content == null || "".equals(content) || content.length() <= 0) {
                            content = "暂无数据";
                        }
                    }
                    zg_listview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, mErrorListener);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_legal_aid;
    }
}
