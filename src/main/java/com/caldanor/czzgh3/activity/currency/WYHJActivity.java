package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.todo.ToDoManagerActivity;
import com.caldanor.czzgh3.config.ModuleValue;

public class WYHJActivity extends DescriptionBaseActivity {

    private TextView middle_txt;
    /**
     * Single source for the title, so the header, to-do list and description screen stay
     * consistent.
     */
    private String  titleStr="我要换届";
    private ImageView head_img;

    @Override
    public void initViews(Context mContext, View mRootView) {
        middle_txt = (TextView) findViewById(R.id.middle_txt);
        head_img = (ImageView) findViewById(R.id.head_img);
        middle_txt.setText(titleStr);
        // The click handlers read parentModule, so it must hold the ModuleValue code before the
        // first tap; setting it here provides that.
        parentModule = ModuleValue.CODE_WO_YAO_HUAN_JIE;
        head_img.setBackgroundResource(R.drawable.banner_woyaohuanjie);
    }

    @Override
    public int getLayoutId() {
        // The same layout serves WYJJActivity and WYRHActivity; the banner set in initViews is
        // what sets these screens apart visually.
        return R.layout.activity_ghdk;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {

        findViewById(R.id.item_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parentModule+"" turns the numeric code into its decimal text, because
                // skipToDoManagerActivity takes the module as a String; for example, a code of
                // 1004 becomes "1004".
                ToDoManagerActivity.skipToDoManagerActivity(mContext, parentModule+"", titleStr);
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
        mContext.startActivity(new Intent(mContext, WYHJActivity.class));
    }

    @Override
    public void getDesSucess(String des) {
        super.getDesSucess(des);
        DescriptionActivity.skipActivity(mContext,titleStr,des);
    }
}
