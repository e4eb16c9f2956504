/*
 * Account-survey screen whose first entry fetches this module's description via getDetail and
 * shows it in DescriptionActivity. Its second entry opens CurrencyListActivity over the
 * info-notice list and detail endpoints. Unlike the other description screens it sets parentModule
 * from a literal code rather than ModuleValue.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.net.ServerUrl;

/**
 * 开户调查界面
 */
public class KHDCActivity extends DescriptionBaseActivity {

    private TextView middle_txt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_khdc;
    }

    @Override
    public void initViews(Context context, final View view) {
        middle_txt = (TextView) findViewById(R.id.middle_txt);
        middle_txt.setText("开户调查");
        // getDetail sends this literal code as parentModule, while childModule stays empty.
        parentModule = 1012;
    }

    @Override
    public void bindListener() {
        findViewById(R.id.item_layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetail();
            }
        });

        findViewById(R.id.item_layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title 基层建会调查 is neither of the two that CurrencyListActivity matches on tap,
                // so rows in that list do not open a detail screen.
                CurrencyListActivity.skipCurrencyListActivity(mContext,
                        ServerUrl.URL_infoNotice_list, ServerUrl.URL_infoNotice_detail, "基层建会调查");
            }
        });
    }


    public static void skipActivity(Context context) {
        Intent intent = new Intent(context, KHDCActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void getDesSucess(String content) {
        super.getDesSucess(content);
        DescriptionActivity.skipActivity(mContext, "开户调查", content);
    }


    @Override
    public void initData() {

    }
}
