/*
 * The final registration step. The user enters a password twice; get_code checks both entries and
 * sends the phone, the SMS code from the previous step and an MD5 hash of the password. On a
 * parsed response this screen finishes and IMLoginActivity is brought up with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.caldanor.czzgh3.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.MD5Util;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity3 extends BaseActivity implements
		View.OnClickListener {
	private EditText pwd1_et;
	private EditText pwd2_et;
	private TextView get_code;
	private ImageView back;
	private TextView title;
	private TextView right;
	private RelativeLayout barItem;
	private String phone = "";
	private String smsCode = "";
	private String pwd = "";

	@Override
	public int getLayoutId() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_register3;
	}

	@Override
	public void initViews(Context mContext, View parent) {

		// 头部特殊处理
		initHead();

        // Both values come from skipRegisterActivity3 in the previous step.
        phone = getIntent().getStringExtra("phoneNum");
        smsCode = getIntent().getStringExtra("smsCode");
		pwd1_et = (EditText) findViewById(R.id.pwd1_et);
		pwd2_et = (EditText) findViewById(R.id.pwd2_et);
		get_code = (TextView) findViewById(R.id.get_code);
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
		get_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 判断密码
				String pwd1 = pwd1_et.getText().toString();
				String pwd2 = pwd2_et.getText().toString();
				// Both fields must be non-empty, the first must be at least 6 characters, and the
				// two must match. For example, "abc123" twice passes, while "abc12" is rejected
				// for length.
				if (!TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2)) {
					if (pwd1.length() < 6) {
                        ShowUtils.showToast("密码格式不正确");
						return;
					}
					if (pwd1.length() < 6) {
                        ShowUtils.showToast("密码格式不正确");
						return;
					}
					// Matching is case-sensitive and exact, because String.equals is used.
					if (!pwd1.equals(pwd2)) {
                        ShowUtils.showToast("两次密码不一致");
						return;
					}
					// The request is sent before the keyboard is hidden; a success response closes
					// this screen.
					IdentifyCode(phone, smsCode, pwd1);
                    ShowUtils.hideSoftInput(RegisterActivity3.this);
				} else {
                    ShowUtils.showToast("密码不能为空");
				}
			}
		});
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.left_image) {
			finish();
		}
	}

	private void IdentifyCode(final String phone, String smsCode,
			final String pwd) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", smsCode);
		try {
			// The server receives the MD5 hash from MD5Util, not the typed password.
			params.put("pwd", MD5Util.Md5(pwd));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		getDataFromServer(1,ServerUrl.URL_appRegister_verify2, params,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request,QBStringDataModel tmodel) {
						try {
							hideWaitingDialog();
							ShowUtils.showToast(tmodel.getDescription());
							// This screen finishes first. CLEAR_TOP then removes any activities
							// above an existing IMLoginActivity in the task, so back does not
							// return to the registration steps.
							RegisterActivity3.this.finish();
					        Intent intent = new Intent(mContext, IMLoginActivity.class);
					        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					        startActivity(intent);

						} catch (Exception e) {
						    e.printStackTrace();
							ShowUtils.showToast("返回报错");
							hideWaitingDialog();
						}
					}

				}, mErrorListener);
	}
	

	/**
	 * The extra keys match the ones initViews reads: "phoneNum" and "smsCode".
	 */
	public static void skipRegisterActivity3(Context context,String phone,String code) {
		Intent mIntent = new Intent(context, RegisterActivity3.class);
		mIntent.putExtra("phoneNum", phone);
		mIntent.putExtra("smsCode", code);
		context.startActivity(mIntent);
	}

}
