/*
 * Shows a three-tab screen whose tabs each swap a list fragment into the fragment_contents
 * container. initViews reads the starting tab (plus an id and a type) from the intent extras,
 * wires the tabs and the header buttons, and shows the starting tab. Tab clicks and activity
 * results both build a new fragment, replace the container, record it in currentFragment and
 * highlight the matching tab via setChecked. The two header buttons open child screens with
 * request code 200. When a child returns, its result code alone decides which tab is rebuilt, so
 * IndependentCouncilActivity's result 203 reopens the approved tab.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.HerFamily.bean.SearchBean;
import com.caldanor.czzgh3.activity.HerFamily.independent.ContractApplyList;
import com.caldanor.czzgh3.activity.HerFamily.independent.ContractDoneList;
import com.caldanor.czzgh3.activity.HerFamily.independent.ContractToDoList;
import com.caldanor.czzgh3.activity.HerFamily.independent.SearchCarFlowActivity;

public class IndependentActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * 三个切换卡
	 */
	private TextView myStarted,new_add, approved;
	/**
	 * 标题
	 */
	private TextView  right_title, right_title2;
	/**
	 * Compared by identity in onClick so that clicking the tab already on screen does not run
	 * another fragment transaction; every path that replaces the container reassigns it.
	 */
	private Fragment currentFragment;//记录显示的fragment
	/**
	 * 返回键
	 */
	private ImageView left_image;
	/**
	 * 缓存的三个Fragment
	 */
	private ContractToDoList mySubmitFragment;

	private ContractDoneList myDoneFragment;

	private ContractApplyList myDirectorFollowFragment;
	/**
	 * Never reassigned in this class, so every fragment receives an empty "time" argument.
	 */
	private String time="";
	private String id="";
	private int type=-1;
	/**
	 * Starting tab key: "new_add" and "started_my" pick those tabs, and any other value falls
	 * through to the approved tab in setDefaultFirstFragment.
	 */
	private String defaultFra="new_add";
	/**
	 * Stays null until a child returns result code 200 with a "searchBean" extra; only the to-do
	 * fragment receives it.
	 */
	private SearchBean searchBean;


	/**
	 * 获取bundle内容并且设置定位显示模块和初始化头部
	 */
	@Override
	public void initViews(Context mContext, View view) {
		// When the intent carries no extras, the field defaults above are kept and the "new_add"
		// tab opens.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			defaultFra = bundle.getString("defaultFra", defaultFra);
			id=bundle.getString("id");
			type = getIntent().getExtras().getInt("type");
		}
		initHead();
		new_add =  (TextView) findViewById(R.id.new_add);
		new_add.setOnClickListener(this);
		myStarted =  (TextView) findViewById(R.id.started_my);
		myStarted.setOnClickListener(this);
		approved =  (TextView) findViewById(R.id.approved_my);
		approved.setOnClickListener(this);
		// Must run after the three tab views are assigned, because setDefaultFirstFragment calls
		// setChecked, which dereferences them.
		setDefaultFirstFragment(defaultFra);

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_independent;
	}
	@Override
	public void initData() {
	}
	@Override
	public void bindListener() {
	}

	/**
	 * 加载标题
	 */
	private void initHead() {
		right_title = (TextView) findViewById(R.id.right_title);
		right_title.setOnClickListener(this);
		left_image = (ImageView) findViewById(R.id.left_image);
		left_image.setVisibility(View.VISIBLE);
		left_image.setOnClickListener(onBackClickListener);
		right_title2 = (TextView) findViewById(R.id.right_title2);
		right_title2.setOnClickListener(this);
	}

	private View.OnClickListener onBackClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onClick(View v) {
		FragmentTransaction ft ;
		switch (v.getId()) {
			case R.id.approved_my:
				// The tab is highlighted before the early return, so the selection stays
				// consistent even when no transaction is made.
				setChecked(R.id.approved_my);
				if (currentFragment == myDirectorFollowFragment)
					return;
				myDirectorFollowFragment = new ContractApplyList();
				ft =  getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.fragment_contents, myDirectorFollowFragment);
				Bundle bundle3 = new Bundle();
				bundle3.putString("time", time);
				myDirectorFollowFragment.setArguments(bundle3);
				// commitAllowingStateLoss lets the replace go through even after the activity's
				// state has been saved, at the cost that the change may be lost if that state is
				// later restored.
				ft.commitAllowingStateLoss();
				currentFragment = myDirectorFollowFragment;
			break;
			//新增
			case R.id.new_add:

				setChecked(R.id.new_add);
				if (currentFragment == mySubmitFragment)
					return;
				mySubmitFragment = new ContractToDoList();
				ft =  getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.fragment_contents, mySubmitFragment);
				Bundle bundle1 = new Bundle();
				bundle1.putString("time", time);
				mySubmitFragment.setArguments(bundle1);
				ft.commitAllowingStateLoss();
				currentFragment = mySubmitFragment;
			break;
			case R.id.started_my:
				setChecked(R.id.started_my);
				myDoneFragment = new ContractDoneList();
				ft =  getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.fragment_contents, myDoneFragment);
				Bundle bundle2 = new Bundle();
				bundle2.putString("time", time);
				myDoneFragment.setArguments(bundle2);
				ft.commitAllowingStateLoss();
				currentFragment = myDoneFragment;
			break;
			//新增
			case R.id.right_title:
				// Both child screens share request code 200, and onActivityResult ignores
				// requestCode, so what comes back is told apart only by resultCode.
				startActivityForResult(new Intent(mContext,IndependentCouncilActivity.class),200);
			break;
			case R.id.right_title2:
				startActivityForResult(new Intent(mContext,SearchCarFlowActivity.class),200);
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setDefaultFirstFragment(String defaultFra) {
		FragmentTransaction ft ;
		// The arguments differ by tab: only the to-do fragment gets searchBean, under the key
		// "seacrhBean" as spelled, and only the apply list gets the intent's id.
		if(defaultFra.equals("new_add")){
			mySubmitFragment = new ContractToDoList();
			ft =  getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_contents, mySubmitFragment);
			Bundle bundle = new Bundle();
			bundle.putString("time", time);
			bundle.putSerializable("seacrhBean", searchBean);
			mySubmitFragment.setArguments(bundle);
			ft.commitAllowingStateLoss();
			currentFragment = mySubmitFragment;
			setChecked(R.id.new_add);
		}else if(defaultFra.equals("started_my")){
			myDoneFragment = new ContractDoneList();
			ft =  getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_contents, myDoneFragment);
			Bundle bundle2 = new Bundle();
			bundle2.putString("time", time);
			myDoneFragment.setArguments(bundle2);
			ft.commitAllowingStateLoss();
			currentFragment = myDoneFragment;
			setChecked(R.id.started_my);
		}else{
			myDirectorFollowFragment = new ContractApplyList();
			ft =  getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_contents, myDirectorFollowFragment);
			Bundle bundle3 = new Bundle();
			bundle3.putString("time", time);
			bundle3.putString("id", id);
			myDirectorFollowFragment.setArguments(bundle3);
			ft.commitAllowingStateLoss();
			currentFragment = myDirectorFollowFragment;
			setChecked(R.id.approved_my);

		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 200 stores the returned search filter and reloads the to-do tab; 201, 202 and 203 reload
		// the to-do, done and approved tabs. Each path builds a fresh fragment even when that tab
		// is already showing. Any other code changes nothing.
		if(resultCode==200){
			searchBean= (SearchBean) data.getSerializableExtra("searchBean");
			setDefaultFirstFragment("new_add");
		}else if(resultCode==201){
			setDefaultFirstFragment("new_add");
		}else if(resultCode==202){
			setDefaultFirstFragment("started_my");
		}else if(resultCode==203){
			setDefaultFirstFragment("approved_my");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Leaves exactly one of the three tabs selected. An id that is not one of them leaves the
	 * current selection as it is.
	 */
	public void setChecked(int id) {
		switch (id) {
			case R.id.new_add:
				new_add.setSelected(true);
				myStarted.setSelected(false);
				approved.setSelected(false);
				return;
			case R.id.started_my:
				new_add.setSelected(false);
				myStarted.setSelected(true);
				approved.setSelected(false);
				return;
			case R.id.approved_my:
				new_add.setSelected(false);
				myStarted.setSelected(false);
				approved.setSelected(true);
				return;
		}
	}
}
