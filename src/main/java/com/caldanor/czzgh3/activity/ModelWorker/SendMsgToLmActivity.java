/*
 * Activity that only supplies the activity_send_msg_to_lm layout; its view, listener and data
 * hooks are empty.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.content.Context;
import android.view.View;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

public class SendMsgToLmActivity extends BaseActivity
{

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_send_msg_to_lm;
	}

	@Override
	public void initViews(Context context, View view)
	{

	}

	@Override
	public void bindListener()
	{

	}

	@Override
	public void initData()
	{

	}

}
