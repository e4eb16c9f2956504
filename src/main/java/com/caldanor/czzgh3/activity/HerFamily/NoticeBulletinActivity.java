/*
 * Only supplies the activity_notice_bulletin layout to BaseActivity. All three setup hooks are
 * empty, so the screen shows that layout as it is and loads no data.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.view.View;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

/**
 * 通知公告内容界面
 */
public class NoticeBulletinActivity extends BaseActivity {

    @Override
    public void initViews(Context mContext, View mRootView) {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_bulletin;
    }


}
