/*
 * Union founding screen with two entries. The first opens the to-do manager for module code
 * "1004". The second fetches this module's description through getDetail and shows it in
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
 * 工会建会界面
 */
public class GHJHctivity extends DescriptionBaseActivity {

    private TextView middle_txt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ghjh;
    }

    @Override
    public void initViews(Context context, View view) {
        middle_txt = (TextView) findViewById(R.id.middle_txt);
        middle_txt.setText("工会建会");
        // getDetail sends this as parentModule, while childModule stays empty.
        parentModule = ModuleValue.CODE_WO_YAO_JIAN_HUI;
    }

    @Override
    public void bindListener() {
        findViewById(R.id.item_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToDoManagerActivity.skipToDoManagerActivity(mContext,"1004","工会建会");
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
        Intent intent = new Intent(context, GHJHctivity.class);
        context.startActivity(intent);
    }

    @Override
    public void getDesSucess(String content) {
        super.getDesSucess(content);
        // Opens the fetched HTML under the same title as the screen heading.
        DescriptionActivity.skipActivity(mContext,"工会建会",content);
    }
}
