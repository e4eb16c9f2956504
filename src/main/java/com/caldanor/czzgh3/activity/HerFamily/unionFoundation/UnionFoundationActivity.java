/*
 * Hosts three tabs that swap fragments into one container. initViews reads the starting tab name
 * from the intent, wires the tab and title views, and shows the starting tab. Tab clicks and
 * returned results lead to the same fragment swaps, and setChecked highlights the matching tab.
 * The two right-hand title buttons open the search and apply screens, and the result code each
 * returns decides which tab is rebuilt.
 */
package com.caldanor.czzgh3.activity.HerFamily.unionFoundation;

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
import com.caldanor.czzgh3.activity.HerFamily.independent.ContractDoneList;

public class UnionFoundationActivity extends BaseFragmentActivity implements View.OnClickListener {
	private UnionFoundatioApplyList myDirectorFollowFragment;
	private TextView new_add,myStarted,approved;
	private ContractDoneList myDoneFragment;
	private UnionFoundationToDoList mySubmitFragment;
	/**
	 * Records the fragment on screen. The approved_my and new_add clicks use it to skip rebuilding
	 * a tab that is already shown, but started_my rebuilds every time.
	 */
	private Fragment currentFragment;
	private String time = "";
	private String id = "";
	private int type=-1;

	@Override
	public void initViews(Context context, View rootView) {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// defaultFra starts as "new_add", so that tab is shown when the intent has no
			// "defaultFra" extra.
			defaultFra = b.getString("defaultFra", defaultFra);
			id = b.getString("id");
			type = getIntent().getExtras().getInt("type");
		}
		initHead();
		new_add = (TextView) findViewById(R.id.new_add);
		new_add.setOnClickListener(this);
		myStarted = (TextView) findViewById(R.id.started_my);
		myStarted.setOnClickListener(this);
		approved = (TextView) findViewById(R.id.approved_my);
		approved.setOnClickListener(this);
		// Must come after the tab views are found, because setChecked changes their selected
		// state.
		setDefaultFirstFragment(defaultFra);
	}

	private TextView right_title;
	private ImageView left_image;
	private TextView right_title2;
	private SearchBean searchBean;

	private void initHead() {
		right_title = (TextView) findViewById(R.id.right_title);
		right_title.setOnClickListener(this);
		left_image = (ImageView) findViewById(R.id.left_image);
		left_image.setVisibility(View.VISIBLE);
		left_image.setOnClickListener(onBackClickListener);
		right_title2 = (TextView) findViewById(R.id.right_title2);
		right_title2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction fragmentTransaction;
		switch (v.getId()) {
		case R.id.right_title2:
			Intent intent2=new Intent(mContext, SearchUnionFoundationActivity.class);
			startActivityForResult(intent2, 200);
			break;
		case R.id.right_title:
			Intent intent=new Intent(mContext, UnionFoundationApplyActivity.class);
			startActivityForResult(intent, 200);
			break;
		case R.id.started_my:
			setChecked(R.id.started_my);
			myDoneFragment = new ContractDoneList();
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_contents, myDoneFragment);
			Bundle b3 = new Bundle();
			b3.putString("time", time);
			myDoneFragment.setArguments(b3);
			// commitAllowingStateLoss lets the swap go through even after the activity's state is
			// saved, for example when it is called from a returned result. The cost is that the
			// swap is lost if the activity is later restored.
			fragmentTransaction.commitAllowingStateLoss();
			currentFragment = myDoneFragment;
			break;
		case R.id.approved_my:
			setChecked(R.id.approved_my);
			// setChecked has already run at this point, so the highlight updates even when the
			// fragment is kept.
			if (currentFragment == myDirectorFollowFragment)
				return;
			myDirectorFollowFragment = new UnionFoundatioApplyList();
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_contents,
					myDirectorFollowFragment);
			Bundle b2 = new Bundle();
			b2.putString("time", time);
			myDirectorFollowFragment.setArguments(b2);
			fragmentTransaction.commitAllowingStateLoss();
			currentFragment = myDirectorFollowFragment;
			break;
		case R.id.new_add:
			setChecked(R.id.new_add);
			if (currentFragment == mySubmitFragment)
				return;
			mySubmitFragment = new UnionFoundationToDoList();
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_contents,
					mySubmitFragment);
			Bundle b4 = new Bundle();
			b4.putString("time", time);
			mySubmitFragment.setArguments(b4);
			fragmentTransaction.commitAllowingStateLoss();
			currentFragment = mySubmitFragment;
			break;

		default:
			break;
		}
	}

	private View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View backView) {
			finish();
		}
	};
	private String defaultFra = "new_add";

	/**
	 * "new_add" shows the to-do list with the current search bean, and "started_my" shows the done
	 * list. Any other value, including "approved_my", shows the apply list with the intent's id.
	 */
	@SuppressLint("NewApi")
	private void setDefaultFirstFragment(String defaultFra) {
		if (defaultFra.equals("new_add")) {
			mySubmitFragment = new UnionFoundationToDoList();
			FragmentTransaction fragmentTransaction1 = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction1
					.replace(R.id.fragment_contents, mySubmitFragment);
			Bundle b = new Bundle();
			b.putString("time", time);
			// Uses the "seacrhBean" key that the list fragments read. The bean is null until a
			// search result has been returned.
			b.putSerializable("seacrhBean", searchBean);
			mySubmitFragment.setArguments(b);
			fragmentTransaction1.commitAllowingStateLoss();
			currentFragment = mySubmitFragment;
			setChecked(R.id.new_add);
		} else if (defaultFra.equals("started_my")) {
			myDoneFragment = new ContractDoneList();
			FragmentTransaction fragmentTransaction1 = getSupportFragmentManager()
			.beginTransaction();
			fragmentTransaction1.replace(R.id.fragment_contents, myDoneFragment);
			Bundle b = new Bundle();
			b.putString("time", time);
			myDoneFragment.setArguments(b);
			fragmentTransaction1.commitAllowingStateLoss();
			currentFragment = myDoneFragment;
			setChecked(R.id.started_my);
		}else {
			myDirectorFollowFragment = new UnionFoundatioApplyList();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_contents,
					myDirectorFollowFragment);
			Bundle b2 = new Bundle();
			b2.putString("time", time);
			b2.putString("id", id);
			myDirectorFollowFragment.setArguments(b2);
			fragmentTransaction.commitAllowingStateLoss();
			currentFragment = myDirectorFollowFragment;
			setChecked(R.id.approved_my);
		}
	}

	@Override
	public void bindListener() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_union_foundation;
	}

	@Override
	public void initData() {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch depends on resultCode, not requestCode. Code 200 must carry a SearchBean
		// under "searchBean", and data must not be null. For example, a search that returns 200
		// stores the bean and rebuilds the to-do tab with it; codes 201 to 203 only rebuild a tab.
		if (resultCode==200) {
			searchBean=(SearchBean) data.getSerializableExtra("searchBean");
			setDefaultFirstFragment("new_add");
		}
		else if (resultCode==201) {
			setDefaultFirstFragment("new_add");
		}
		else if (resultCode==202) {
			setDefaultFirstFragment("started_my");
		}else if (resultCode==203) {
			setDefaultFirstFragment("approved_my");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Selects exactly one of the three tab views. Ids not listed here leave the selection
	 * unchanged.
	 */
	public void setChecked(int viewId) {
		switch (viewId) {
		case R.id.approved_my:
			new_add.setSelected(false);
			myStarted.setSelected(false);
			approved.setSelected(true);
			break;
		case R.id.new_add:
			new_add.setSelected(true);
			myStarted.setSelected(false);
			approved.setSelected(false);
			break;
		case R.id.started_my:
			new_add.setSelected(false);
			myStarted.setSelected(true);
			approved.setSelected(false);
			break;
		default:
			break;
		}
	}
}
