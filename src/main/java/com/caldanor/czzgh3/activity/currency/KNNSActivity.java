/*
 * Hardship annual review screen with the same two entries as the other description screens: a
 * to-do manager and a fetched description. It reuses the loan screen's layout and swaps in its own
 * banner. titleStr and parentModule feed both entries, so the heading, to-do title and module code
 * stay in step.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.todo.ToDoManagerActivity;
import com.caldanor.czzgh3.config.ModuleValue;

/**
 * 困难年审界面
 */
public class KNNSActivity extends DescriptionBaseActivity {

    private TextView middle_txt;
    private ImageView head_img;
    /**
     * Used for the heading, the to-do manager title and the description title alike.
     */
    private String titleStr = "困难年审";

    @Override
    public int getLayoutId() {
        // Shares activity_ghdk with the loan screen; only the heading text and the banner image
        // differ.
        return R.layout.activity_ghdk;
    }

    @Override
    public void initViews(Context context, View view) {
        middle_txt = (TextView) findViewById(R.id.middle_txt);
        head_img = (ImageView) findViewById(R.id.head_img);
        middle_txt.setText(titleStr);
        parentModule = ModuleValue.CODE_KUN_NAN_NIAN_SHENG;
        // Replaces the layout's banner background with this module's image.
        head_img.setBackgroundResource(R.drawable.bnaner_kunnannianshen);
    }

    @Override
    public void bindListener() {
        findViewById(R.id.item_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes parentModule as a string, so the to-do module code matches the code
                // getDetail sends.
                ToDoManagerActivity.skipToDoManagerActivity(mContext, parentModule + "", titleStr);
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
        Intent intent = new Intent(context, KNNSActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void getDesSucess(String content) {
        super.getDesSucess(content);
        DescriptionActivity.skipActivity(mContext, titleStr, content);
    }
}
