/*
 * Shows one news item's detail page in a WebView. BaseActivity.onCreate runs initViews before
 * initData, so the intent extras and the WebView are in place when initData fires the request. The
 * request puts int_id in the query string, takes the HTML from the response's "content" field,
 * rewrites every img tag to fit the page width, and loads the result. The header always reads
 * "详情", whatever title was passed in.
 */
package com.caldanor.czzgh3.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;

import java.util.HashMap;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BasTextActivity extends BaseActivity {

    protected String text;
    protected String title;
    protected String int_id;
    protected WebView webView;

    private TextView middleName; //中间的名字
    @Override
    public void initViews(Context context, View view) {
        title = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");
        int_id = getIntent().getStringExtra("int_id");
        middleName = (TextView) findViewById(R.id.middle_name);
        if (!TextUtils.isEmpty(title)){
            if(title.length() > 10){
                // Titles longer than 10 characters are cut to their first 9 and given "...", so a
                // 12-character title becomes 9 characters plus the ellipsis; a title of exactly 10
                // is kept whole.
                title = title.substring(0, 9) + "...";
            }
        }
        middleName.setText("详情");
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_text;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        getNewsGCDTList();
    }

    //获取动态详情
    private void getNewsGCDTList() {
        showWaitingDialog();
        HashMap<String,String> param = new HashMap<String,String>();
        // A method of 0 is Volley's GET, and the parameter map stays empty, so the news id travels
        // only in the URL; failures go to the shared mErrorListener, which also hides the dialog.
        getDataFromServer(0, ServerUrl.URL_GETAPPCONFIG_TEST2+"?news_int_id="+int_id, param, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                hideWaitingDialog();
                try {
                    // If the data is not a JSON object or lacks "content", the exception is caught
                    // and printed, and the WebView keeps whatever it showed before.
                    JSONObject obj = new JSONObject(result.getData());
                    text = obj.getString("content");

                    Document document = Jsoup.parse(text);
                    Elements elements = document.getElementsByTag("img");
                    if (elements.size() != 0) {
                        for (Element element : elements) {
                            // A width of 100% with an automatic height makes each image fill the
                            // WebView's width while keeping its aspect ratio.
                            element.attr("width", "100%").attr("height", "auto");
                        }
                    }
                    String html = document.toString();
                    webView.loadDataWithBaseURL(null, html,"text/html; charset=UTF-8", "UTF-8", null);
                    hideWaitingDialog();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mErrorListener);
    }
}
