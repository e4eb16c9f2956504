/*
 * Shows a location as text. The title is fixed to "位置", the address comes from the extra, and the
 * latitude and longitude are written on two lines. The back image closes the screen.
 */
package com.caldanor.czzgh3.activity.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

/**
 * Shows a place given by the double extras "latitude" and "longitude" and the text "address". No
 * map is drawn: the coordinates and address are shown as text.
 */
public class BaiduMapActivity extends BaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_baidu_map;
	}

	@Override
	public void initViews(Context context, View view) {
		((TextView) findViewById(R.id.middle_name)).setText("位置");
		((TextView) findViewById(R.id.map_address_tv)).setText(getIntent().getStringExtra("address"));
		((TextView) findViewById(R.id.map_latlng_tv)).setText("纬度：" + getIntent().getDoubleExtra("latitude", 0)
				+ "\n经度：" + getIntent().getDoubleExtra("longitude", 0));
	}

	@Override
	public void bindListener() {
		findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
	}
}
