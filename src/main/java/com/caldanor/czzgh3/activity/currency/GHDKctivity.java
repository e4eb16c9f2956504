/*
 * Union loan screen with two entries. The first opens the to-do manager for module code "1022".
 * The second fetches this module's description through getDetail and shows it in
 * DescriptionActivity. initViews sets parentModule before any tap, because getDetail sends it as
 * the module to describe.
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
 * 工会贷款界面
 */
public class GHDKctivity extends DescriptionBaseActivity {

    private TextView middle_txt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ghdk;
    }

    @Override
    public void initViews(Context context, View view) {
        middle_txt = (TextView) findViewById(R.id.middle_txt);
        middle_txt.setText("工会贷款");
        // getDetail sends this as parentModule, while childModule stays empty.
        parentModule = ModuleValue.CODE_GONG_HUI_DAI_KUAN;
    }

    @Override
    public void bindListener() {
        findViewById(R.id.item_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToDoManagerActivity.skipToDoManagerActivity(mContext,"1022","工会贷款");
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
        Intent intent = new Intent(context, GHDKctivity.class);
        context.startActivity(intent);
    }

    @Override
    public void getDesSucess(String content) {
        super.getDesSucess(content);
        // The description opens under the title 开户贷款 rather than the screen heading.
        DescriptionActivity.skipActivity(mContext,"开户贷款",content);
    }
}
