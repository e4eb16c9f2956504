/*
 * Shows the 我要培训 (training) screen as a DescriptionBaseActivity subclass whose module code comes
 * from ModuleValue. bindListener hides the first entry with View.GONE, so its to-do handler cannot
 * receive taps while it is hidden. The second entry calls getDetail, and getDesSucess shows the
 * received description in DescriptionActivity under the 我要培训 heading.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.todo.ToDoManagerActivity;
import com.caldanor.czzgh3.config.ModuleValue;

public class WYPXActivity extends DescriptionBaseActivity {

    private TextView middle_txt;

    @Override
    public void initViews(Context mContext, View mRootView) {
        middle_txt= (TextView) findViewById(R.id.middle_txt);
        middle_txt.setText("我要培训");

        // Inherited field that getDetail's owner class can read; it is set here in initViews.
        parentModule = ModuleValue.CODE_WO_YAO_PEI_XUN;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wypx;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        // GONE removes the entry from the layout as well as from view. The listener below is still
        // attached, so making the view visible again restores its behaviour.
        findViewById(R.id.item_layout1).setVisibility(View.GONE);
        findViewById(R.id.item_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Passes the literal module text "1016" rather than deriving it from
                    // parentModule, so the two are not tied together.
                    ToDoManagerActivity.skipToDoManagerActivity(mContext, "1016", "我要培训");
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
        mContext.startActivity(new Intent(mContext,WYPXActivity.class));
    }

    @Override
    public void getDesSucess(String des) {
        super.getDesSucess(des);
        DescriptionActivity.skipActivity(mContext, "我要培训",des);
    }
}
