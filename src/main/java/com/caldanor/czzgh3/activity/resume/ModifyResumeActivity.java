/*
 * Edits the user's resume and posts it to the server's edit-resume endpoint. initData fills the
 * item views from a ResumeBean passed in the "data" extra and gives the sex and education items
 * fixed choice lists. The "完成" title button runs prepareSubmit, which checks each ItemView beside
 * the name item before sendVacate posts the form. On a server reply the screen returns RESULT_OK
 * and closes, which lets the caller reload. The work-experience item opens another screen with
 * request code 300, and the work_experience it returns is written into the held bean so the next
 * post carries it.
 */
package com.caldanor.czzgh3.activity.resume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.resume.ResumeBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.GZCStaticDataManager;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.widget.ItemView;

import java.util.ArrayList;
import java.util.HashMap;

public class ModifyResumeActivity extends BaseActivity
{
	private TextView middle_name;
	private TextView right_title;

	private ItemView name_iv;
	private ItemView gongzuojingyan_iv;
	private ItemView sex_iv;
	private ItemView create_date_iv;
	private ItemView xueli_iv;
	private ItemView jineng_iv;
	private ItemView yixiang_iv;

	/**
	 * Resume taken from the launching Intent. It stays null when the screen is opened through
	 * skipModifyResumeActivity, and then int_id and work_experience are posted as empty strings.
	 */
	private ResumeBean bean = null;


	@Override
	public int getLayoutId()
	{
		return R.layout.activity_modify_resume;
	}

	@Override
	public void initViews(Context context, View rootView)
	{

		middle_name = (TextView) this.findViewById(R.id.middle_name);
		middle_name.setText("我的简历");

		right_title = (TextView) this.findViewById(R.id.right_title);
		right_title.setText("完成");
		right_title.setVisibility(View.VISIBLE);

		name_iv = (ItemView) findViewById(R.id.name_iv);
		sex_iv = (ItemView) findViewById(R.id.sex_iv);
		create_date_iv = (ItemView) findViewById(R.id.create_date_iv);
		xueli_iv = (ItemView) findViewById(R.id.xueli_iv);
		jineng_iv = (ItemView) findViewById(R.id.jineng_iv);
		yixiang_iv = (ItemView) findViewById(R.id.yixiang_iv);
		gongzuojingyan_iv = (ItemView) findViewById(R.id.gongzuojingyan_iv);
	}

	@Override
	public void bindListener()
	{

		right_title.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				prepareSubmit();
			}
		});


		gongzuojingyan_iv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Request code 300 is the value onActivityResult matches before it copies the
				// returned work experience into bean.
				GongzuojingyanActivity.skipGongzuojingyanActivityForResult(ModifyResumeActivity.this,300);
			}
		});
	}


	@Override
	public void initData()
	{
		// A missing "data" extra leaves bean null, so every item starts empty and the user fills
		// it in.
		bean = (ResumeBean) getIntent().getSerializableExtra("data");
		if(bean != null)
		{
			name_iv.setValue(bean.getUser_name());
			sex_iv.setValue(bean.getSex());
			create_date_iv.setValue(bean.getBirthday());
			xueli_iv.setValue(bean.getHighest_hegree());
			jineng_iv.setValue(bean.getSkill());
			yixiang_iv.setValue(bean.getJob_intension());
		}
		//性别
		ArrayList<GZCStaticDataManager.ValueItem> datas = new ArrayList<>();
		// Sex offers exactly two choices, in this order; the same true flag is passed for both
		// choice lists below.
		GZCStaticDataManager.ValueItem item = new GZCStaticDataManager.ValueItem();
		item.value = "男";
		datas.add(item);
		GZCStaticDataManager.ValueItem item2 = new GZCStaticDataManager.ValueItem();
		item2.value = "女";
		datas.add(item2);
		sex_iv.setDatas(datas,true);

		//学历
		ArrayList<GZCStaticDataManager.ValueItem> datas2 = new ArrayList<>();
		GZCStaticDataManager.ValueItem item3 = new GZCStaticDataManager.ValueItem();
		item3.value = "小学";
		datas2.add(item3);
		GZCStaticDataManager.ValueItem item4 = new GZCStaticDataManager.ValueItem();
		item4.value = "初中";
		datas2.add(item4);
		GZCStaticDataManager.ValueItem item5 = new GZCStaticDataManager.ValueItem();
		item5.value = "高中";
		datas2.add(item5);
		GZCStaticDataManager.ValueItem item6 = new GZCStaticDataManager.ValueItem();
		item6.value = "大专";
		datas2.add(item6);
		GZCStaticDataManager.ValueItem item7 = new GZCStaticDataManager.ValueItem();
		item7.value = "大学";
		datas2.add(item7);
		GZCStaticDataManager.ValueItem item8 = new GZCStaticDataManager.ValueItem();
		item8.value = "硕士";
		datas2.add(item8);
		GZCStaticDataManager.ValueItem item9 = new GZCStaticDataManager.ValueItem();
		item9.value = "博士";
		datas2.add(item9);
		GZCStaticDataManager.ValueItem item10 = new GZCStaticDataManager.ValueItem();
		item10.value = "其他";
		datas2.add(item10);
		// Education choices run from lowest to highest, with "其他" last as the catch-all.
		xueli_iv.setDatas(datas2,true);

	}



	/**
	 * 校验输入后提交简历
	 */
	private void prepareSubmit()
	{
		// Validation walks the children of the name item's parent. The parent must be a
		// LinearLayout, and only ItemViews placed directly in it are checked.
		LinearLayout content = (LinearLayout)name_iv.getParent();
		int count = content.getChildCount();
		for (int index = 0; index < count; index++)
		{
			View v = content.getChildAt(index);
			if (v instanceof ItemView)
			{
				ItemView entry = (ItemView) v;

				// Stops at the first ItemView whose checkValue fails, so nothing is sent. Any
				// message the user sees comes from checkValue.
				if (!entry.checkValue()) return;
			}
		}
		ShowUtils.hideSoftInput(this);
		showWaitingDialog();
		sendVacate();
	}

	protected void sendVacate()
	{
		showWaitingDialog();
		HashMap<String, String> requestMap = new HashMap<String, String>();
		// An empty int_id is sent when no resume was passed in.
		requestMap.put("int_id", bean != null ? bean.getInt_id() : "");
		requestMap.put("user_name",name_iv.getValue());
		// The user id is read from stored preferences, not from the resume, so it is sent even
		// when bean is null.
		requestMap.put("user_id", new SharedPreferencesManager(mContext).readUserId());
		requestMap.put("job_intension", yixiang_iv.getValue());
		requestMap.put("sex", sex_iv.getValue());
		requestMap.put("birthday", create_date_iv.getValue());
		requestMap.put("highest_hegree", xueli_iv.getValue());
		requestMap.put("skill", jineng_iv.getValue());
		// Work experience is sent back as it was loaded, or as the work-experience screen last
		// saved it, because this screen has no field for it.
		requestMap.put("work_experience", bean != null ? bean.getWork_experience() : "");
		requestMap.put("remark", "");

		getDataFromServer(Request.Method.POST, ServerUrl.URL_resume_editResume,
				requestMap, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>()
				{
					@Override
					public void onResponse(Request<?> request, QBStringDataModel result)
					{

						try
						{
							hideWaitingDialog();
							// The reply body is not inspected. Any successful response returns
							// RESULT_OK, and ResumeActivity reloads on that. Failures go to
							// mErrorListener instead.
							setResult(RESULT_OK);
							finish();
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only work_experience is kept from the returned ResumeBean. The result is dropped when
		// bean is null, since there is nothing to hold it.
		if (requestCode == 300 && resultCode == RESULT_OK && data != null && bean != null)
			bean.setWork_experience(((ResumeBean) data.getSerializableExtra("data")).getWork_experience());
	}

	/**
	 * Starts without a resume and without asking for a result, so no caller is told about a save.
	 */
	public static void skipModifyResumeActivity(Context context) {
		context.startActivity(new Intent(context, ModifyResumeActivity.class));
	}
	public static void skipModifyResumeActivityForResult(Activity context , ResumeBean rb) {
		Intent intent = new Intent(context, ModifyResumeActivity.class);
		intent.putExtra("data", rb);
		// Request code 2020. ResumeActivity reloads on any RESULT_OK whatever the code.
		context.startActivityForResult(intent,2020);
	}
}
