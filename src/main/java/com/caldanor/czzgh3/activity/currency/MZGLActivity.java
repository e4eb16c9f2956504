/*
 * Shows the 民主管理 (democratic management) menu, whose three entries each open CurrencyListActivity
 * on the same congress list and detail endpoints. The entries differ only in their title and a
 * trailing type argument, so one pair of endpoints serves three categories. The BaseActivity hooks
 * set the header, pick the layout and attach the three click handlers; initData is empty.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;

public class MZGLActivity extends BaseActivity {

	private TextView middle_txt;

	@Override
	public void initViews(Context mContext, View mRootView) {
		middle_txt = (TextView) findViewById(R.id.middle_txt);
		middle_txt.setText("民主管理");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_mzgl;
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
						// Uses the five-argument form of skipCurrencyListActivity, where the
						// trailing "1" selects the first category. Items 2 and 3 below pass "2"
						// and "3" with the same URLs, so changing a URL here means changing it in
						// all three handlers.
						CurrencyListActivity.skipCurrencyListActivity(mContext,
								ServerUrl.URL_congress_getList,
								ServerUrl.URL_congress_getDetail, "职代会制度","1");
					}
				});
		findViewById(R.id.item_layout2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CurrencyListActivity.skipCurrencyListActivity(mContext,
								ServerUrl.URL_congress_getList,
								ServerUrl.URL_congress_getDetail, "集体协商制度","2");
					}
				});
		findViewById(R.id.item_layout3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CurrencyListActivity.skipCurrencyListActivity(mContext,
								ServerUrl.URL_congress_getList,
								ServerUrl.URL_congress_getDetail, "职工董事、职工监事制度","3");
					}
				});

	}

	public static void skipActivity(Context mContext) {
		mContext.startActivity(new Intent(mContext, MZGLActivity.class));
	}
}
