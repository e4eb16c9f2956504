/*
 * Lets the user submit a new petition made of a title and content. The click listener set in
 * bindListener checks that both fields are non-empty, showing a toast and stopping at the first
 * empty one. update then posts them with the stored user id and an empty file_id to URL_omsg_add.
 * On success the screen returns RESULT_OK and closes, so a caller that used
 * skipNewPetitionActivityForResult can react, for example by reloading its list.
 */
package com.caldanor.czzgh3.activity.petition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.util.HashMap;

/**
 * 新增信访
 * 
 */

public class NewPetitionActivity extends BaseActivity {

	private EditText title_et;
	private EditText content_et;
	private View ok_button;

	private TextView middleName;
	
	/**
	 * Captured at click time and read by update, so update must run only after the click handler
	 * has filled them.
	 */
	private String titleStr;
	private String contentStr;
	
	
	@Override
	public void initData() {
	}

	@Override
	public void initViews(Context context, View contentView) {
		title_et = (EditText) findViewById(R.id.title_et);
		content_et = (EditText) findViewById(R.id.content_et);
		ok_button = findViewById(R.id.ok_button);

		middleName = (TextView) findViewById(R.id.middle_txt);
		middleName.setText("网上信访");
	}

	@Override
	public void bindListener() {
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				titleStr = title_et.getText().toString();
				contentStr = content_et.getText().toString();
				if(TextUtils.isEmpty(titleStr)){
					ShowUtils.showToast("标题不能为空");
					return;
				}
				if(TextUtils.isEmpty(contentStr)){
					ShowUtils.showToast("内容不能为空");
					return;
				}
				update();
			}
		});
	}

	protected void update() {
		showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("file_id", "");
		params.put("user_id",
				new SharedPreferencesManager(mContext).readUserId());
		params.put("content", contentStr);
		params.put("title", titleStr);
		
		getDataFromServer(Request.Method.POST, ServerUrl.URL_omsg_add, params,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						try {
							hideWaitingDialog();
							// Result is set before finish so the caller's onActivityResult
							// receives RESULT_OK under the request code it passed.
							setResult(RESULT_OK);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}

	public static void skipNewPetitionActivityForResult(Activity activity,int requstCode) {
		activity.startActivityForResult(new Intent(activity, NewPetitionActivity.class), requstCode);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_new_petition;
	}

}
