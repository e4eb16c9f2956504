/*
 * Shows the shop page: it sets the title bar to the shop heading, hides the back arrow and blanks
 * the right-hand label, with no data loading or click handling of its own.
 */
package com.caldanor.czzgh3.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;

@SuppressLint("NewApi")
public class ShopFragment extends BaseFragment implements View.OnClickListener {
	private TextView title,right;
	private ImageView back;

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
		
	}

	@Override
	public void initViews(Context context, View rootView) {
		
		back = (ImageView)rootView.findViewById(R.id.left_image);
		back.setVisibility(View.GONE);
		title=(TextView)rootView.findViewById(R.id.middle_name);
		title.setText("商铺");
		right = (TextView)rootView.findViewById(R.id.right_title);
		right.setText("");
		
	}

	/**
	 * Only delegates to the base class; nothing is bound or loaded here.
	 */
	@Override
	public void bindListener() {
		super.bindListener();
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_shop;
	}


}
