/*
 * Shows a menu screen titled 劳模协会 (model workers' association) with two entries. Each entry opens
 * the shared CurrencyListActivity with its own list endpoint, detail endpoint and title. The
 * BaseActivity hooks divide the work: initViews sets the header text, getLayoutId picks the
 * layout, and bindListener attaches the two click handlers, while initData is left empty.
 */
package com.caldanor.czzgh3.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;

public class LMXHActivity extends BaseActivity {

	private TextView middle_txt;

	@Override
	public void initViews(Context mContext, View mRootView) {
		middle_txt = (TextView) findViewById(R.id.middle_txt);
		middle_txt.setText("劳模协会");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_lmxh;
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
						// Each entry hands CurrencyListActivity two ServerUrl endpoints, one for
						// the list and one for a single item, plus the heading it should show.
						// Only those three arguments differ between the two entries.
						CurrencyListActivity.skipCurrencyListActivity(
								mContext, ServerUrl.URL_lmxhcy_getList,
								ServerUrl.URL_lmxhcy_getDetail, "劳模协会成员");
					}
				});
		findViewById(R.id.item_layout2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CurrencyListActivity.skipCurrencyListActivity(
								mContext, ServerUrl.URL_lmxhzz_getList,
								ServerUrl.URL_lmxhzz_getDetail, "劳模协会职责");
					}
				});

	}

	/**
	 * Static entry point that builds the explicit Intent, so callers only need a Context to open
	 * this screen.
	 */
	public static void skipLMXHActivity(Context mContext) {
		mContext.startActivity(new Intent(mContext, LMXHActivity.class));
	}
}
