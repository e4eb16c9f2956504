/*
 * Shows the 热门活动 (popular activities) menu as a DescriptionBaseActivity subclass. Its two entries
 * open CurrencyListActivity on the activity-notice and activity-result endpoints. initViews sets
 * the header and stores module code 1004 in the inherited parentModule. getDesSucess receives a
 * description string and forwards it to DescriptionActivity.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.net.ServerUrl;

public class RMHDctivity extends DescriptionBaseActivity {

	private TextView middle_txt;

	@Override
	public void initViews(Context mContext, View mRootView) {
		middle_txt = (TextView) findViewById(R.id.middle_txt);
		middle_txt.setText("热门活动");
		// Inherited field, set here to the literal 1004, whereas the sibling screens take their
		// codes from ModuleValue.
		parentModule=1004;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_rmhd;
	}

	@Override
	public void initData() {

	}

	@Override
	public void bindListener() {
		findViewById(R.id.item_layout1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CurrencyListActivity.skipCurrencyListActivity(mContext,
								ServerUrl.URL_activityNotice_list,
								ServerUrl.URL_activityNotice_detail, "活动通知");
					}
				});
		findViewById(R.id.item_layout2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CurrencyListActivity.skipCurrencyListActivity(mContext,
								ServerUrl.URL_activityResult_list,
								ServerUrl.URL_activityResult_detail, "结果公示");
					}
				});

	}

	public static void skipActivity(Context mContext) {
		mContext.startActivity(new Intent(mContext, RMHDctivity.class));
	}

	@Override
	public void getDesSucess(String des) {
		// Calls the base handler first, then opens DescriptionActivity with a fixed heading and
		// the received text des.
		super.getDesSucess(des);
		DescriptionActivity.skipActivity(mContext, "工会建会", des);
	}
}
