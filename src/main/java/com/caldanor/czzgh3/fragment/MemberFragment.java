/*
 * Builds the member tab as five collapsible sections with fixed contents. initViews sets up the
 * header and finds the five MemberItemView widgets. initData then fills each one with an icon, a
 * group title and labels looked up by name through DataUtils.getLabel. Clicks on labels and
 * expanding or collapsing are handled inside MemberItemView.
 */
package com.caldanor.czzgh3.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.DataUtils;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MemberFragment extends BaseFragment implements View.OnClickListener {

	public static final int WORK_CHANG_ACTION = 901;

	private TextView right;
	private TextView title;
	private MemberItemView item_view_1;		// 建设
	private MemberItemView item_view_2;		// 帮扶服务
	private MemberItemView item_view_3;		// 信访
	private MemberItemView item_view_4;		// 活动
	private MemberItemView item_view_5;		// 法规
	private ImageView back;
	private SharedPreferencesManager sharedPreferencesManager;

	private ScrollView scrollView = null;


	@Override
	public void onClick(View v) {
		// No view ids are handled, so every click falls through to default and does nothing.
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
		back = (ImageView) contentView.findViewById(R.id.left_image);
		// The tab has no back navigation, so the left image is hidden and the right title is
		// blanked.
		back.setVisibility(View.GONE);
		title = (TextView) contentView.findViewById(R.id.middle_name);
		title.setText("会员");
		right = (TextView) contentView.findViewById(R.id.right_title);
		right.setText("");

		item_view_1 = (MemberItemView) contentView.findViewById(R.id.item_view_1);
		item_view_2 = (MemberItemView) contentView.findViewById(R.id.item_view_2);
		item_view_3 = (MemberItemView) contentView.findViewById(R.id.item_view_3);
		item_view_4 = (MemberItemView) contentView.findViewById(R.id.item_view_4);
		item_view_5 = (MemberItemView) contentView.findViewById(R.id.item_view_5);

	}

	@Override
	public void bindListener() {
		super.bindListener();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_member;
	}

	@Override
	public void initData() {
		super.initData();
		// initViews must already have run, since initWorkIcon writes into the item views it found.
		initWorkIcon();
	}

	// 按分组设置各栏目显示的标签
	private void initWorkIcon() {
		
		// Labels are added in display order; any name DataUtils.getLabel cannot resolve is
		// dropped, so a group can come out shorter or even empty.
		ArrayList<WorkBean> w1 = new ArrayList<WorkBean>();
		getLabel(w1, "工会建会");
		getLabel(w1, "我要入会");
		getLabel(w1, "我要换届");
		getLabel(w1, "我要建家");
		getLabel(w1, "开户调查");
		getLabel(w1, "社团登记");
		getLabel(w1, "批复管理");
		// setDatas copies the list into the section and sets its icon and title; an empty group
		// keeps its grid hidden even when expanded.
		item_view_1.setDatas(R.drawable.zizhijianshe1, w1, "组织建设");
		
		ArrayList<WorkBean> w2 = new ArrayList<WorkBean>();
		getLabel(w2, "工会贷款");
		getLabel(w2, "职介平台");
		getLabel(w2, "我要培训");
		getLabel(w2, "困难救助");
		getLabel(w2, "专项保障");
		getLabel(w2, "困难年审");
		item_view_2.setDatas(R.drawable.bangfufuwu1, w2, "帮扶服务");
		
		ArrayList<WorkBean> w3 = new ArrayList<WorkBean>();
		getLabel(w3, "法律援助");
		getLabel(w3, "网上信访");
		getLabel(w3, "简明问答");
		item_view_3.setDatas(R.drawable.xinfangyuanzhu1, w3, "信访援助");
		
		ArrayList<WorkBean> w4 = new ArrayList<WorkBean>();
		getLabel(w4, "安康杯");
		getLabel(w4, "科技创新");
		getLabel(w4, "读书活动");
		getLabel(w4, "双争活动");
		getLabel(w4, "热门活动");
		getLabel(w4, "技能大赛");
		item_view_4.setDatas(R.drawable.huodongcanyu1, w4, "活动参与");
		
		ArrayList<WorkBean> w5 = new ArrayList<WorkBean>();
		getLabel(w5, "民主管理");
		getLabel(w5, "通知公告");
		getLabel(w5, "劳模工作");
		getLabel(w5, "劳模协会");
		item_view_5.setDatas(R.drawable.wenjianfagui1, w5, "文件法规");
	}

	/**
	 * Null lookups are skipped, so the section adapters never receive null entries.
	 */
	private void getLabel(ArrayList<WorkBean> w1, String value) {
		WorkBean workBean = DataUtils.getLabel(value);
		if (workBean != null) {
			w1.add(workBean);
		}
	}
}
