/*
 * The second registration step: entering the SMS code. Typing the sixth character into the
 * PayEditText hides the keyboard and submits the phone and code for checking. A parsed response
 * opens RegisterActivity3 with both values. des_tv shows a 60-second countdown that starts in
 * initData; tapping des_tv asks the server to send the code again and restarts the countdown after
 * the reply.
 */
package com.caldanor.czzgh3.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.TimeCountUtil;
import com.caldanor.czzgh3.widget.PayEditText;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity2 extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	TimeCountUtil timeCountUtil;
	private TextView title;
	private TextView des_tv;
	private TextView right;
	private TextView sub_title_tv;
	private RelativeLayout barItem;
	private PayEditText password;
	private String phone = "";

	@Override
	public void initViews(Context mContext, View parent) {

		// 头部特殊处理
		initHead();
		sub_title_tv = (TextView) findViewById(R.id.sub_title_tv);
		des_tv = (TextView) findViewById(R.id.des_tv);

		// Set by skipRegisterActivity2; the same number is shown in the subtitle and sent with
		// both requests.
		phone = getIntent().getStringExtra("phoneNum");
		sub_title_tv.setText("已发送到" + phone);
		password = (PayEditText) findViewById(R.id.password);
	}

	private void initHead() {
		barItem = (RelativeLayout) findViewById(R.id.register_mume);
		back = (ImageView) barItem.findViewById(R.id.left_image);
		title = (TextView) barItem.findViewById(R.id.middle_name);
		right = (TextView) barItem.findViewById(R.id.right_title);

		back.setOnClickListener(this);

		title.setText(getResources().getString(R.string.register));
		right.setVisibility(View.GONE);
	}

	@Override
	public void bindListener() {
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// Fires each time the text becomes exactly six characters long, so deleting and
				// retyping the last digit submits again.
				if (arg0.toString().length() == 6) {
					ShowUtils.hideSoftInput(RegisterActivity2.this);
					IdentifyCode(phone, password.getText().toString());
				}
			}
		});

		des_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getIdentifyCode(phone);
			}
		});
	}

	@Override
	public void initData() {

		// Total 60 * 1000 = 60 000 ms with a tick every 1000 ms, so des_tv counts down about 60
		// steps.
		timeCountUtil = new TimeCountUtil(RegisterActivity2.this, 60 * 1000,
				1000, des_tv, null);
		timeCountUtil.start();
	}

	@Override
	public int getLayoutId() {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		return R.layout.activity_register2;
	}

	@Override
	public void onClick(View arg0) {

		if (arg0.getId() == R.id.left_image) {
			finish();
		}
	}

	private void IdentifyCode(final String phone, final String smsCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", smsCode);
		// This request shows no progress dialog of its own; failures go to the shared error
		// listener.
		getDataFromServer(0,ServerUrl.URL_appCode_verifyCode, params,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel tmodel) {
						try {
							hideWaitingDialog();
							ShowUtils.showToast(tmodel.getDescription());
							// The entered code is passed on because the final registration request
							// sends it again with the password.
							RegisterActivity3.skipRegisterActivity3(mContext, phone, smsCode);

						} catch (Exception e) {
							e.printStackTrace();
							ShowUtils.showToast("返回报错");
							hideWaitingDialog();
						}
					}

				}, mErrorListener);
	}

	@SuppressLint("HandlerLeak")
	protected void getIdentifyCode(final String phone) {
		

		startProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);

		getDataFromServer(1,ServerUrl.URL_appRegister_send, params,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel tmodel) {
						try {
							String des = "";
							hideWaitingDialog();
							des = tmodel.getDescription();
							ShowUtils.showToast(des);
							// A fresh timer replaces the field, so the countdown restarts from a
							// full 60 seconds after each resend.
							timeCountUtil = new TimeCountUtil(
									RegisterActivity2.this, 60 * 1000, 1000,
									des_tv, null);
							timeCountUtil.start();
						} catch (Exception e) {
						    e.printStackTrace();
							ShowUtils.showToast("返回报错");
							hideWaitingDialog();
						}
					}

				}, mErrorListener);
	}

	/**
	 * The number goes under "phoneNum", the key initViews reads.
	 */
	public static void skipRegisterActivity2(Context context, String phone) {
		Intent mIntent = new Intent(context, RegisterActivity2.class);
		mIntent.putExtra("phoneNum", phone);
		context.startActivity(mIntent);
	}
}
