/*
 * Hosts three tabs that each show an ApprovedFragment, created once with the same formType and a
 * different my_type, and swaps them into one container. initViews reads the formType extra, sets
 * up the header, wires the tabs and opens the started_my tab; a tab click updates the selected
 * state and replaces the fragment only when a different tab is chosen. currentFragment tracks the
 * shown tab so onClick can skip redundant swaps and onActivityResult can hand results to it.
 * skipApprovalManagerActivity is the entry point that supplies the formType and title extras.
 */
package com.caldanor.czzgh3.activity.approval;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.R;

public class ApprovalManagerActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private Fragment currentFragment;
	private TextView myStarted, approved, owner;// 我的审批，审批记录和抄和我
	private int formType = 0; // 代表休假类型，传递过来的 主要是对应数据传递

	private LinearLayout barItem;
	private ImageView backImageView;
	private TextView txtTitle, txtRight;

	@SuppressLint("NewApi")
	@Override
	public void initViews(Context context, View v) {
		// Must be read before any tab opens, since getFragment copies formType into a fragment's
		// arguments only once, when that fragment is first created.
		formType = getIntent().getIntExtra("formType", 0);
		initHead();
		myStarted = (TextView) findViewById(R.id.started_my);
		myStarted.setOnClickListener(this);
		approved = (TextView) findViewById(R.id.approved);
		approved.setOnClickListener(this);
		owner = (TextView) findViewById(R.id.owner);
		owner.setOnClickListener(this);
		setDefaultFirstFragment(R.id.started_my);
	}

	private void initHead() {
		barItem = (LinearLayout) findViewById(R.id.my_savecheck_mume);
		backImageView = (ImageView) barItem.findViewById(R.id.back);
		txtTitle = (TextView) barItem.findViewById(R.id.middle_txt);
		txtRight = (TextView) barItem.findViewById(R.id.right_txt);

		// The header shows back and title; the right button gets its text but stays hidden.
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(onBackClickListener);
		txtTitle.setText(getIntent().getStringExtra("titleStr"));
		txtTitle.setVisibility(View.VISIBLE);
		txtRight.setText(getResources().getString(R.string.button_add));
		txtRight.setVisibility(View.GONE);
	}

	private View.OnClickListener onBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ApprovalManagerActivity.this.finish();
		}
	};

	/**
	 * 设置默认的首个fragment
	 * 
	 * @param position
	 */
	@SuppressLint("NewApi")
	private void setDefaultFirstFragment(int position) {
		// getFragment has to run before currentFragment is chosen, because it creates fragment1 to
		// fragment3 on first use; reading the fields first would store null.
		setChecked(position);
		setFragment(getFragment(position));
		if (position == R.id.started_my) {
			currentFragment = fragment1;
		} else if (position == R.id.approved) {
			currentFragment = fragment2;
		} else {
			currentFragment = fragment3;
		}

	}

	@Override
	public void bindListener() {

	}

	public void setChecked(int position) {
		// Ids other than the three tabs change nothing.
		switch (position) {
		case R.id.started_my:
			myStarted.setSelected(true);
			approved.setSelected(false);
			owner.setSelected(false);
			break;
		case R.id.approved:
			myStarted.setSelected(false);
			approved.setSelected(true);
			owner.setSelected(false);
			break;
		case R.id.owner:
			myStarted.setSelected(false);
			approved.setSelected(false);
			owner.setSelected(true);
			break;
		}
	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
	}

	@Override
	public int getLayoutId() {
		// Android requires requestWindowFeature before the content view is set; the soft keyboard
		// is also kept hidden when the screen opens.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		return R.layout.activity_vacate;
	}

	/**
	 * Created lazily by getFragment and reused afterwards, so returning to a tab gives back the
	 * same fragment object with its original arguments.
	 */
	private ApprovedFragment fragment1, fragment2, fragment3;

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// setChecked runs first so the highlight updates even when the early return skips the swap
		// for an already shown tab.
		switch (v.getId()) {
		case R.id.started_my:
			setChecked(R.id.started_my);
			if (currentFragment == fragment1) {
				return;
			}
			setFragment(getFragment(R.id.started_my));
			currentFragment = fragment1;
			break;
		case R.id.approved:
			setChecked(R.id.approved);
			if (currentFragment == fragment2) {
				return;
			}
			setFragment(getFragment(R.id.approved));
			currentFragment = fragment2;
			break;
		case R.id.owner:
			setChecked(R.id.owner);
			if (currentFragment == fragment3) {
				return;
			}
			setFragment(getFragment(R.id.owner));
			currentFragment = fragment3;
			break;
		}
	}

	/**
	 * Tab mapping: started_my gets my_type "2", approved gets "3", owner gets "1"; formType is
	 * sent as text, so 2 becomes "2". Any other id returns null.
	 */
	private ApprovedFragment getFragment(int position) {
		Fragment fragment = null;
		switch (position) {
		case R.id.approved:
			if (fragment2 == null) {
				fragment2 = new ApprovedFragment();
				Bundle bundle = new Bundle();
				bundle.putString("formType", formType + "");
				bundle.putString("my_type", "3");// 1:我需要审批的休假申请
													// 2:审批记录3 :我提交的休假申请
				fragment2.setArguments(bundle);
			}
			fragment = fragment2;
			break;
		case R.id.owner:
			if (fragment3 == null) {
				fragment3 = new ApprovedFragment();
				Bundle bundle = new Bundle();
				bundle.putString("formType", formType + "");
				bundle.putString("my_type", "1");// 1:我需要审批的休假申请 2:审批记录3 :我提交的休假申请
				fragment3.setArguments(bundle);
			}
			fragment = fragment3;
			break;
		case R.id.started_my:
			if (fragment1 == null) {
				fragment1 = new ApprovedFragment();
				Bundle bundle = new Bundle();
				bundle.putString("formType", formType + "");
				bundle.putString("my_type", "2");// 1:我需要审批的休假申请
													// 2:审批记录
													// 3 :我提交的休假申请
				fragment1.setArguments(bundle);
			}
			fragment = fragment1;
			break;
		}
		return (ApprovedFragment) fragment;
	}

	private void setFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fm.beginTransaction();
		// replace removes whatever fragment_content holds and adds the given fragment; commit
		// schedules the change instead of running it at once.
		beginTransaction.replace(R.id.fragment_content, fragment);
		beginTransaction.commit();
	}

	/**
	 * Starts the screen with the extras that initViews and initHead read back: formType as an int,
	 * which defaults to 0 there, and the title text.
	 */
	public static void skipApprovalManagerActivity(Context mContext,
			int formType, String title) {
		Intent intentAction = new Intent(mContext,
				ApprovalManagerActivity.class);
		intentAction.putExtra("formType", formType);
		intentAction.putExtra("titleStr", title);
		mContext.startActivity(intentAction);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the shown tab; ApprovedFragment reloads its list when the result is
		// RESULT_OK.
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
