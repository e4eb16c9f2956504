/*
 * Hardship relief screen with two entries. The first opens the to-do manager for module code
 * "1018". The second fetches this module's description through getDetail and shows it in
 * DescriptionActivity. parentModule must be set in initViews before either tap, because getDetail
 * sends it to the server.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.todo.ToDoManagerActivity;
import com.caldanor.czzgh3.config.ModuleValue;

/**
 * 困难救助界面
 */
public class KNJZctivity extends DescriptionBaseActivity {

    private TextView middle_txt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_knjz;
    }

    @Override
    public void initViews(Context context, View view) {
        middle_txt = (TextView) findViewById(R.id.middle_txt);
        middle_txt.setText("困难救助");
        // getDetail sends this as parentModule, while childModule stays empty.
        parentModule = ModuleValue.CODE_KUN_NAN_JIU_ZHU;
    }

    @Override
    public void bindListener() {
        findViewById(R.id.item_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToDoManagerActivity.skipToDoManagerActivity(mContext,"1018","困难救助");
            }
        });

        findViewById(R.id.item_layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetail();
            }
        });
    }

    @Override
    public void initData() {

    }

    public static void skipActivity(Context context) {
        Intent intent = new Intent(context, KNJZctivity.class);
        context.startActivity(intent);
    }

    @Override
    public void getDesSucess(String content) {
        super.getDesSucess(content);
        // Opens the fetched HTML under the same title as the screen heading.
        DescriptionActivity.skipActivity(mContext,"困难救助",content);
    }
}
