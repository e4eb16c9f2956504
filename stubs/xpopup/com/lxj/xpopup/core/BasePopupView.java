// Stands in for com.lxj.xpopup.core.BasePopupView of the XPopup library: a view laid over the whole activity
// window; on first show its getImplLayoutId() layout is inflated into it and onCreate() runs; the back key or
// dismiss() removes it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public boolean hasStatusBarShadow;
    private boolean created;
    private int statusBarColor;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setClickable(true); // touches do not reach the screen under the popup
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Puts the inflated layout into the popup. */
    protected abstract void addImplView(View impl);

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    private Window window() {
        Context c = getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? ((Activity) c).getWindow() : null;
    }

    public BasePopupView show() {
        Window w = window();
        if (w == null || getParent() != null) return this;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) addImplView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false));
            onCreate();
        }
        ((ViewGroup) w.getDecorView()).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (hasStatusBarShadow) {
            statusBarColor = w.getStatusBarColor();
            w.setStatusBarColor(0x66000000);
        }
        requestFocus();
        onShow();
        return this;
    }

    public void dismiss() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        Window w = window();
        if (hasStatusBarShadow && w != null) w.setStatusBarColor(statusBarColor);
        onDismiss();
    }

    public boolean isShow() {
        return getParent() != null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
