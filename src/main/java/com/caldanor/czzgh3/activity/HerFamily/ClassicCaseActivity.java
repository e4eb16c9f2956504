/*
 * Opens the web page whose address comes in the classic_url intent extra, with JavaScript and zoom
 * turned on. All set-up happens in initViews, so bindListener and initData have nothing to do.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

/**
 * 经典案例
 */

public class ClassicCaseActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_classic_case;
    }

    @Override
    public void initViews(Context context, View container) {
        Intent intent = getIntent();
        // The caller must put the page address under this key; nothing else in this screen
        // supplies a URL.
        String url_Case = intent.getStringExtra("classic_url");
        WebView myWebView = (WebView) findViewById(R.id.special_merchant_webview);
        myWebView.loadUrl(url_Case);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);  //设置是否可以缩放。true表示可以缩放，false 表示不可以缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件,若为false,则该webview不可缩放
        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Loading the URL in the same view and returning true keeps followed links inside this
        // WebView instead of handing them to another app.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void initData() {
    }
}
