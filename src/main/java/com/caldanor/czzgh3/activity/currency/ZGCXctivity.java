/*
 * Shows the 职工创新 (staff innovation) menu with two entries, each opening CurrencyListActivity on
 * its own pair of list and detail endpoints. The first pair covers innovation notices and the
 * second covers innovation results. The BaseActivity hooks set the header, choose the layout and
 * attach the handlers; initData is empty.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;

public class ZGCXctivity extends BaseActivity {

	private TextView middle_txt;

	@Override
	public void initViews(Context mContext, View mRootView) {
		middle_txt = (TextView) findViewById(R.id.middle_txt);
		middle_txt.setText("职工创新");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_zgcx;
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
						// The notice and result lists use separate endpoint pairs, so each can
						// change without affecting the other.
						CurrencyListActivity.skipCurrencyListActivity(mContext,
								ServerUrl.URL_tech_getList,
								ServerUrl.URL_tech_getDetail, "科技创新通知");
					}
				});
		findViewById(R.id.item_layout2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CurrencyListActivity.skipCurrencyListActivity(mContext,
								ServerUrl.URL_techResult_getList,
								ServerUrl.URL_techResult_getDetail, "科技创新结果");
					}
				});

	}

	/**
	 * Static launcher, so callers only need a Context.
	 */
	public static void skipActivity(Context mContext) {
		mContext.startActivity(new Intent(mContext, ZGCXctivity.class));
	}
}
