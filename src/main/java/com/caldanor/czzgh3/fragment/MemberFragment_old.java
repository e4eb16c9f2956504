/*
 * Shows the member tab as a single grid of the labels that DataUtils.getAddedLabels returns. A tap
 * on the 全部 entry opens WorkManagerActivity for a result, and any other entry goes to
 * Utils.handleSkip. When that activity returns, the grid is reloaded from DataUtils in place and
 * the adapter is notified.
 */
package com.caldanor.czzgh3.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.workmanager.WorkManagerActivity;
import com.caldanor.czzgh3.adapter.WorkAdapter;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.DataUtils;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.Utils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MemberFragment_old extends BaseFragment implements View.OnClickListener {

	public static final int WORK_CHANG_ACTION = 901;

	private TextView right;
	private TextView title;
	private GridView gridView;
	private ImageView back;
	private ArrayList<WorkBean> workBeans = new ArrayList<WorkBean>();
	private WorkAdapter workAdapter;
	private SharedPreferencesManager sharedPreferencesManager;

	private ScrollView scrollView = null;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void initViews(Context mContext, View contentView) {
		sharedPreferencesManager = new SharedPreferencesManager(getActivity());
		scrollView = (ScrollView) contentView
				.findViewById(R.id.headZoomScrollView);
		gridView = (GridView) contentView.findViewById(R.id.gridview);
		back = (ImageView) contentView.findViewById(R.id.left_image);
		back.setVisibility(View.GONE);
		title = (TextView) contentView.findViewById(R.id.middle_name);
		title.setText("会员");
		right = (TextView) contentView.findViewById(R.id.right_title);
		right.setText("");
	}

	@Override
	public void bindListener() {
		super.bindListener();
		// 跳转到全部页面中
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// position maps straight into workBeans, which is the list the adapter was built
				// over.
				WorkBean workBean = workBeans.get(position);
				if ("全部".equals(workBean.getWorkName())) {// 如果是全部则进入全部页面
					Intent intent = new Intent(mContext, WorkManagerActivity.class);
					// WORK_CHANG_ACTION tags the request so onActivityResult can tell it apart.
					startActivityForResult(intent, WORK_CHANG_ACTION);
				} else {// 其余的跳转到相应的类中
					Utils.handleSkip(workBean, getActivity());
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_member;
	}

	@Override
	public void initData() {
		super.initData();
		initWorkIcon();
		// Built after initWorkIcon so the first layout already has the labels; the cast throws
		// ClassCastException unless the host activity is a BaseFragmentActivity.
		workAdapter = new WorkAdapter((BaseFragmentActivity) getActivity(),
				workBeans);
		gridView.setAdapter(workAdapter);
	}

	// 根据存储的标识信息设置显示的标签
	private void initWorkIcon() {
		// Clearing and refilling keeps the same list instance that the adapter and click listener
		// hold, so notifyDataSetChanged alone shows the new labels.
		workBeans.clear();
		workBeans.addAll(DataUtils.getAddedLabels());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The labels are reloaded whatever the resultCode is, including a cancelled result.
		if (requestCode == WORK_CHANG_ACTION) {
			initWorkIcon();
			workAdapter.notifyDataSetChanged();
		}
	}
}
