package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.todo.ToDoManagerActivity;
import com.caldanor.czzgh3.config.ModuleValue;

public class ZXBZctivity extends DescriptionBaseActivity {

    private TextView middle_txt;

    @Override
    public void initViews(Context mContext, View mRootView) {
        middle_txt= (TextView) findViewById(R.id.middle_txt);
        middle_txt.setText("专项保障");
        parentModule=ModuleValue.CODE_ZHUAN_XIANG_BAO_ZHANG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zxbz;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {

        findViewById(R.id.item_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the literal text "1024" and a repeated title rather than parentModule, so
                // changing the ModuleValue code does not change this call.
                ToDoManagerActivity.skipToDoManagerActivity(mContext,"1024","专项保障");
            }
        });

        findViewById(R.id.item_layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetail();
            }
        });

    }

    public static void skipActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext,ZXBZctivity.class));
    }

    @Override
    public void getDesSucess(String des) {
        super.getDesSucess(des);
        // The base handler runs first; the description text is then shown under the same fixed
        // heading used for the to-do entry.
        DescriptionActivity.skipActivity(mContext,"专项保障",des);
    }
}
