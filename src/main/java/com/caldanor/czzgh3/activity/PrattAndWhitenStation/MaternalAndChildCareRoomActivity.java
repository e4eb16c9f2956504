/*
 * Displays, in a WebView, the page named by the launching intent's "url" extra, with JavaScript
 * and zoom turned on, and follows tapped links inside the same view.
 */
package com.caldanor.czzgh3.activity.PrattAndWhitenStation;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

public class MaternalAndChildCareRoomActivity extends BaseActivity{

    @Override
    public void initViews(Context activity, View contentView) {
        // The page address comes only from the "url" string extra. getStringExtra returns null
        // when it is absent.
        String url = getIntent().getStringExtra("url");
        WebView special_merchant_webview = (WebView) findViewById(R.id.special_merchant_webview);
        special_merchant_webview.loadUrl(url);
        special_merchant_webview.getSettings().setJavaScriptEnabled(true);
        // Zoom support together with the built-in controls allows pinch and on-screen zooming.
        special_merchant_webview.getSettings().setSupportZoom(true);
        special_merchant_webview.getSettings().setBuiltInZoomControls(true);
        special_merchant_webview.getSettings().setJavaScriptEnabled(true);

        // keep link navigation inside this WebView
        special_merchant_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true tells the WebView the app has handled
                // the navigation itself.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_maternal_and_child_care_room;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {

    }

}
