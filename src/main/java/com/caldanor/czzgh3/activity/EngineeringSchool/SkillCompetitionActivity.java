/*
 * Opens the page given by the jnbs_url Intent extra in a WebView with JavaScript and zoom controls
 * turned on. Every link the user follows stays inside that same WebView.
 */
package com.caldanor.czzgh3.activity.EngineeringSchool;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

public class SkillCompetitionActivity extends BaseActivity {

    /**
     * 布局资源
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_skill_competition;
    }

    /**
     * 设置视图
     *
     * @param mContext
     * @param mRootView
     */
    @Override
    public void initViews(Context mContext, View mRootView) {
        // The extra is read in initViews, so the caller must put jnbs_url into the Intent before
        // starting this activity.
        jnbs_url = getIntent().getStringExtra("jnbs_url");
        WebView webView = (WebView) findViewById(R.id.special_merchant_webview);
        webView.loadUrl(jnbs_url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
    private String jnbs_url;

    /**
     * 重写此方法设置资源
     */
    @Override
    public void initData() {
    }

    /**
     * 视图监听
     */
    @Override
    public void bindListener() {
    }
}
