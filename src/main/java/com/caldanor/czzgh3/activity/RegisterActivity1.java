/*
 * The first registration step. It checks the entered phone number, asks the server to send a
 * verification SMS, and on any parsed response moves on to RegisterActivity2 with that number.
 * Only the back arrow and the get-code button react to clicks.
 */
package com.caldanor.czzgh3.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity1 extends BaseActivity implements
		View.OnClickListener {

	private ImageView back;
	private TextView title;
	private TextView right;
	private RelativeLayout barItem;
	private TextView getIdentifyCodeTV;
	private EditText phoneNumberTV;
	private String identifyCode;
	private String phoneNumber;
	private String setPassword;

	@Override
	public void initViews(Context mContext, View parent) {
		// 头部特殊处理
		initHead();

		phoneNumberTV = (EditText) findViewById(R.id.phone_number);
		getIdentifyCodeTV = (TextView) findViewById(R.id.get_code);
		getIdentifyCodeTV.setOnClickListener(this);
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
	public int getLayoutId() {

		// requestWindowFeature takes effect only before the content view is set, so this works
		// only if getLayoutId is called before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		return R.layout.activity_register1;
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.left_image:
			finish();
			break;
			
		case R.id.get_code:
			// The number is trimmed first, so input made only of spaces counts as empty.
			phoneNumber = phoneNumberTV.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(this, "请输入11位电话号码", Toast.LENGTH_SHORT).show();
			} else {
				// Accepts exactly 11 digits that start with 13, 14, 17 or 18 followed by any
				// digit, or with 15 followed by any digit except 4. For example, 13812345678
				// passes and 15412345678 is rejected.
				String regex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(phoneNumber);
				if (m.matches()) {
					// The keyboard is hidden before the request so the progress dialog is not
					// covered.
					ShowUtils.hideSoftInput(RegisterActivity1.this);
					getIdentifyCode(phoneNumber);
				} else {
					Toast.makeText(this, "电话号码格式不对，请检查后出重新输入", Toast.LENGTH_SHORT)
							.show();
					phoneNumberTV.requestFocus();
				}
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	protected void getIdentifyCode(final String phoneNumber) {
		
		startProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phoneNumber);

		// The dialog is dismissed in the response handler; failures go to the base class's shared
		// error listener.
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
							// Moves on after showing the server's description, whatever that text
							// says; the number is passed along for the later verify requests.
							RegisterActivity2.skipRegisterActivity2(mContext,phoneNumber);
						} catch (Exception e) {
						    e.printStackTrace();
							// If reading the response throws, a generic toast appears and the
							// screen stays on this step.
							ShowUtils.showToast("返回报错");
							hideWaitingDialog();
						}
					}

				}, mErrorListener);
	}

}
