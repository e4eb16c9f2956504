/*
 * Collects one work-experience entry (job name, start and end dates, description) and hands it
 * back to the caller through setResult instead of sending it to a server. When a
 * GongzuojingyanBean arrives in the "data" extra, the fields are filled from it and that same
 * object is updated on submit; otherwise a new bean is built then. prepareSubmit checks each
 * ItemView beside the name item, then requires a description. Only after that does it return
 * RESULT_OK with the bean as the "data" extra.
 */
package com.caldanor.czzgh3.activity.resume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.resume.GongzuojingyanBean;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.widget.ItemView;

public class NewGongzuojingyanActivity extends BaseActivity
{

	private TextView middle_name;
	private TextView right_title;
	private ItemView name_iv;
	private ItemView start_time_iv;
	private ItemView end_date_iv;
	private EditText des_et;

	/**
	 * Entry being edited. It is null for a new entry until prepareSubmit creates one.
	 */
	private GongzuojingyanBean bean = null;
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_modify_gongzuojingyan;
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
		start_time_iv = (ItemView) findViewById(R.id.start_time_iv);
		end_date_iv = (ItemView) findViewById(R.id.end_date_iv);
		des_et = (EditText) findViewById(R.id.des_et);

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
	}

	@Override
	public void initData()
	{
		bean = (GongzuojingyanBean) getIntent().getSerializableExtra("data");
		if(bean != null)
		{
			name_iv.setValue(bean.getJob_name());
			start_time_iv.setValue(bean.getStart_date());
			end_date_iv.setValue(bean.getEnd_date());
			des_et.setText(bean.getJob_desc());
		}
	}


	/**
	 * 提出
	 */
	private void prepareSubmit()
	{
		LinearLayout content = (LinearLayout)name_iv.getParent();
		int count = content.getChildCount();
		for (int index = 0; index < count; index++)
		{
			View v = content.getChildAt(index);
			if (v instanceof ItemView)
			{
				ItemView entry = (ItemView) v;
				// The first failing ItemView ends the submit, and no result is set.
				if (!entry.checkValue()) return;
			}
		}
		// The description is an EditText, not an ItemView, so the loop above skips it and it is
		// checked here. Text made only of spaces passes, because TextUtils.isEmpty tests only for
		// null or zero length.
		if ( TextUtils.isEmpty(des_et.getText().toString())) {
			ShowUtils.showToast("描述不能为空");
			return;
		}
		// A bean passed in is changed in place, so the returned object is that same entry with new
		// values.
		if(bean == null) bean = new GongzuojingyanBean();
		bean.setStart_date(start_time_iv.getValue());
		bean.setEnd_date(end_date_iv.getValue());
		bean.setJob_name(name_iv.getValue());
		bean.setJob_desc(des_et.getText().toString());

		ShowUtils.hideSoftInput(this);
		Intent intent = new Intent();
		intent.putExtra("data", bean);
		setResult(RESULT_OK, intent);
		finish();
	}
	/**
	 * Opens with empty fields, for adding a new entry.
	 */
	public static void skipNewGongzuojingyanActivityForResult(Activity context ,int requestCode) {
		context.startActivityForResult(new Intent(context, NewGongzuojingyanActivity.class),requestCode);
	}
	/**
	 * Opens filled from bean. The caller picks the request code that tells this reply apart from
	 * others.
	 */
	public static void skipNewGongzuojingyanActivity(Activity context , GongzuojingyanBean bean,int requestCode) {
		Intent intent = new Intent(context, NewGongzuojingyanActivity.class);
		intent.putExtra("data", bean);
		context.startActivityForResult(intent,requestCode);
	}
}
