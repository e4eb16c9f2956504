/*
 * Shows one web page inside this screen: the layout supplies a WebView, and initViews loads a
 * fixed page address whose query asks for the lucky-draw page. It turns on JavaScript and zoom,
 * and keeps every followed link inside the same view. The data and listener hooks do nothing.
 */
package com.caldanor.czzgh3.activity.tradeUnionCard;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

public class WeekAndWeekActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_week_and_week;
    }

    @Override
    public void initViews(Context mContext, View layout_view) {
        WebView tv = (WebView) findViewById(R.id.special_merchant_webview);
        tv.loadUrl("http://union-portal.example/ghweixin/static/index.html?Page=LuckDraw&FromUserName=USER_OPEN_ID");
        //启用支持javascript
        WebSettings settings = tv.getSettings();
        settings.setJavaScriptEnabled(true);
        // Built-in zoom controls only act when zoom support is on, so both settings are set
        // together.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        WebSettings webSettings = tv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        tv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
                view.loadUrl(url);
                // 表示我已经处理过这次请求
                return true;
            }

        });
    }

    /**
     * Left empty because all setup, including loading the page, happens in initViews.
     */
    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {

    }
}
