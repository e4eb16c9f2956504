/*
 * Model-worker screen that offers three lists, each opened in CurrencyListActivity with its own
 * list and detail endpoints. It extends BaseActivity directly and fetches nothing itself. None of
 * the three passes a type, so no type parameter is sent.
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
 * 劳模工作界面
 */
public class LMGZActivity extends BaseActivity {

    private TextView middle_txt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lmgz;
    }

    @Override
    public void initViews(Context context, View view) {
        middle_txt = (TextView) findViewById(R.id.middle_txt);
        middle_txt.setText("劳模工作");
    }

    @Override
    public void bindListener() {
        findViewById(R.id.item_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 劳模风采 does not match the titles CurrencyListActivity checks on tap, so its rows
                // do not open a detail screen; the same holds for the two lists below.
                CurrencyListActivity.skipCurrencyListActivity(mContext,
                        ServerUrl.URL_lmfc_getList, ServerUrl.URL_lmfc_getDetail, "劳模风采");
            }
        });

        findViewById(R.id.item_layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the selection-notice list, handing over its detail endpoint as subUrl.
                CurrencyListActivity.skipCurrencyListActivity(mContext,
                        ServerUrl.URL_lmSelection_getList, ServerUrl.URL_lmSelection_getDetail, "劳模评选通知");
            }
        });

        findViewById(R.id.item_layout3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the selection-result list, handing over its detail endpoint as subUrl.
                CurrencyListActivity.skipCurrencyListActivity(mContext,
                        ServerUrl.URL_lmSelectionResult_getList, ServerUrl.URL_lmSelectionResult_getDetail, "劳模评选结果");
            }
        });
    }

    @Override
    public void initData() {

    }

    public static void skipActivity(Context context) {
        Intent intent = new Intent(context, LMGZActivity.class);
        context.startActivity(intent);
    }
}
