/*
 * Contract the screens implement: give a layout id, then set up views, listeners and data.
 */
package com.caldanor.czzgh3.activity;

import android.content.Context;
import android.view.View;

public interface InitViews {
    int getLayoutId();

    /**
     * 初始化控件
     *
     * @param mContext
     * @param bindView
     */
    void initViews(Context mContext, View bindView);

    void bindListener();

    void initData();
}
