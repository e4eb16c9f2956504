/*
 * Presents the 安康杯 menu screen. bindListener attaches click handlers to item_layout1 through
 * item_layout4. Each handler opens CurrencyListActivity with a list URL, a detail URL and a title
 * from ServerUrl. skipActivity is the static entry point other screens use to open this menu.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;

/**
 * 安康杯
 */
public class AnKBActivity extends BaseActivity {

    private TextView middle_txt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ankb;
    }

    @Override
    public void initViews(Context context, View view) {
        middle_txt = findViewById(R.id.middle_txt);
        middle_txt.setText("安康杯");

    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        // In layout order the entries pass the akb, fileReprint, fileExec and activity URL pairs
        // with titles 报名参赛, 法规, 文件 and 活动信息, each pairing a getList URL with its matching
        // getDetail URL.
        findViewById(R.id.item_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrencyListActivity.skipCurrencyListActivity(mContext, ServerUrl.URL_akb_getList, ServerUrl.URL_akb_getDetail, "报名参赛");
            }
        });
        findViewById(R.id.item_layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrencyListActivity.skipCurrencyListActivity(mContext, ServerUrl.URL_fileReprint_getList, ServerUrl.URL_fileReprint_getDetail, "法规");
            }
        });
        findViewById(R.id.item_layout3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrencyListActivity.skipCurrencyListActivity(mContext, ServerUrl.URL_fileExec_getList, ServerUrl.URL_fileExec_getDetail, "文件");
            }
        });
        findViewById(R.id.item_layout4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrencyListActivity.skipCurrencyListActivity(mContext, ServerUrl.URL_activity_getList, ServerUrl.URL_activity_getDetail, "活动信息");
            }
        });
    }

    /**
     * Starts this screen with a plain intent carrying no extras or flags.
     */
    public static void skipActivity(Context context) {
        context.startActivity(new Intent(context, AnKBActivity.class));
    }

}
