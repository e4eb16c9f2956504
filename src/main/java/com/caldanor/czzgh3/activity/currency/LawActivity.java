/*
 * Shows the 法律援助 (legal aid) screen with two actions. One opens CurrencyListActivity on the
 * legal-aid list and detail endpoints; the other starts ChatActivity with a fixed chat partner.
 * initViews sets the title, getLayoutId chooses the layout, and bindListener attaches both
 * handlers, while initData does nothing.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.chat.ChatActivity;
import com.caldanor.czzgh3.net.ServerUrl;

public class LawActivity extends BaseActivity{

    private TextView middle_txt;

    @Override
    public void initViews(Context mContext, View mRootView) {
        middle_txt= (TextView) findViewById(R.id.middle_txt);
        middle_txt.setText("法律援助");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_law;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        findViewById(R.id.ope_tv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the generic list screen; the last argument is the heading shown there.
                CurrencyListActivity.skipCurrencyListActivity(mContext, ServerUrl.URL_legalAid_getList,  ServerUrl.URL_legalAid_getDetail, "法律援助");
            }
        });

        findViewById(R.id.ope_tv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens a chat with a fixed partner: the userId and userName extras are
                    // constant strings, so every user of this screen reaches the same counterpart.
                    // It starts from this activity itself, whereas skipActivity starts from a
                    // Context passed in.
                    startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId","szflgzb").putExtra("userName", "法律咨询"));
            }
        });

    }

    public static void skipActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext,LawActivity.class));
    }
}
