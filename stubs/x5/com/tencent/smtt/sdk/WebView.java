// Stands in for com.tencent.smtt.sdk.WebView of the Tencent X5 (TBS) browser SDK: the system
// android.webkit.WebView shows the pages (the X5 core is never present).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
