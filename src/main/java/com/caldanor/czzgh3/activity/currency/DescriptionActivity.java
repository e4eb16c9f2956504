/*
 * Displays a title and an HTML body, both passed as intent extras, in a TextView and in a WebView
 * with JavaScript and zoom controls enabled. initViews reads the extras, configures the WebView
 * and renders once. initData sets up the image cache and renders the same content again through
 * initViewData.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

/**
 * 通用 内容展示界面
 */
public class DescriptionActivity extends BaseActivity {

    private View back;

    private TextView title_content;
    private WebView content_webview;
    /**
     * Both defaults are replaced by the intent extras in initViews and become null if an extra is
     * absent.
     */
    private String title = "";
    private String content = "";

    @Override
    public void initViews(Context context, View view) {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");

        content_webview = (WebView) findViewById(R.id.content_webview);
        title_content = (TextView) findViewById(R.id.title_content);
        back = findViewById(R.id.back);

        // 设置WebView属性，能够执行Javascript脚本
        content_webview.getSettings().setJavaScriptEnabled(true);
        content_webview.getSettings().setSupportZoom(true);
        content_webview.setWebChromeClient(new WebChromeClient());

        content_webview.getSettings().setSupportZoom(true);
        content_webview.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
        content_webview.getSettings().setDisplayZoomControls(true);

        initViewData();
    }

    @Override
    public void bindListener() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DescriptionActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);

        initViewData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_description;
    }

    /**
     * The description screens pass the server's content HTML here as content.
     */
    public static void skipActivity(Context context, String title, String content) {
        Intent intent = new Intent(context, DescriptionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    private void initViewData() {

        title_content.setText(title);
        // With a null base URL the HTML is loaded as data, so relative links and resource paths in
        // the content have no page address to resolve against.
        content_webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
