/*
 * Runs a two-step password reset. In step 1, the user requests an SMS code for an 11-character
 * phone number and submits it for verification. In step 2, the user enters a new password twice;
 * it is checked locally, then sent as an MD5 hash together with the phone number and the same
 * code. curStep decides which layout initStep shows. A verification response moves it forward, and
 * the back key moves it back.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.MD5Util;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.TimeCountUtil;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 忘记密码
 */
public class ForgetPwdActivityNew extends BaseActivity implements View.OnClickListener {

	private RelativeLayout barItem;
	private ImageView back;
	private TextView title, right;

	private View layout_1;
	private View layout_2;

	private EditText phone_number_et;
	private EditText verify_code_et;
	private EditText pwd_et;
	private EditText pwd2_et;
	private TextView get_code_tv;
	private TextView next_btn;
	private TextView des_tv;

	/**
	 * 1 means account verification and 2 means password reset. Only the verification response and
	 * onBackPressed change it.
	 */
	private int curStep = 1;

	// 密码须同时包含大写字母、小写字母和数字，长度6~12位
	String P2 = "(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])[a-zA-Z0-9]{6,12}";

	@Override
	public int getLayoutId() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_forget_pwd_new;
	}

	@Override
	public void initViews(Context context, View view) {
		initHead();
		layout_1 = findViewById(R.id.layout_1);
		layout_2 = findViewById(R.id.layout_2);

		phone_number_et = (EditText) findViewById(R.id.phone_number_et);
		verify_code_et = (EditText) findViewById(R.id.verify_code_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		pwd2_et = (EditText) findViewById(R.id.pwd2_et);
		get_code_tv = (TextView) findViewById(R.id.get_code_tv);
		next_btn = (TextView) findViewById(R.id.next_btn);
		des_tv = (TextView) findViewById(R.id.des_tv);

		initStep();

	}

	private void initHead() {
		barItem = (RelativeLayout) this.findViewById(R.id.register_mume);
		back = (ImageView) barItem.findViewById(R.id.left_image);
		title = (TextView) barItem.findViewById(R.id.middle_name);
		right = (TextView) barItem.findViewById(R.id.right_title);
		// The toolbar back icon goes through onClick and finishes right away, unlike the back key,
		// which first steps back from step 2.
		back.setOnClickListener(this);
		// initStep replaces this title with the text for the current step straight after.
		title.setText(getResources().getString(R.string.register));
		right.setVisibility(View.GONE);

	}

	@Override
	public void initData() {
	}

	@Override
	public void bindListener() {
		// The back icon's listener is set in initHead; only these two are bound here.
		get_code_tv.setOnClickListener(this);
		next_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.get_code_tv:// 获取验证码
			String phone = phone_number_et.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ShowUtils.showToast("请输入11位手机号码");
			} else {
				// Only the length is checked here; any 11 characters are accepted.
				if (phone.length() != 11) {
					ShowUtils.showToast("请输入11位手机号码");
				} else {
					ShowUtils.hideSoftInput(this);
					getIdentifyCode(phone);
				}
			}
			break;

		case R.id.next_btn:
			// Phone and code are required in both steps, because step 2 sends the same code again
			// along with the new password.
			phone = phone_number_et.getText().toString().trim();
			String code = verify_code_et.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				ShowUtils.showToast("请输入11位手机号码");
				return;
			}
			if (TextUtils.isEmpty(code)) {
				ShowUtils.showToast("验证码不能为空");
				return;
			}
			switch (curStep) {
			case 1:
				IdentifyCode(phone, code);
				break;
			case 2:
				String pwd = pwd_et.getText().toString();
				String pwd2 = pwd2_et.getText().toString();
				if (TextUtils.isEmpty(pwd)) {
					ShowUtils.showToast("请输入新密码");
					return;
				}
				if (TextUtils.isEmpty(pwd2)) {
					ShowUtils.showToast("请输入确认密码");
					return;
				}
				if (pwd.equals(pwd2)) {
					// A length outside 6 to 12, for example a 13-character password, is rejected
					// here before the pattern is tried.
					boolean matche = pwd.length() >= 6 && pwd.length() <= 12;

					if (matche) {
						boolean matches = Pattern.matches(P2, pwd);

						if (matches) {
							boolean matches1 = Pattern.matches(
									P2, pwd2);

							if (matches1) {

								// Reached only when both entries are equal, 6 to 12 characters
								// long, and match P2.
								editPwd(phone, code, pwd);

							} else {
								ShowUtils.showToast("确认密码格式错误，请重新填写");
							}

						} else {
							ShowUtils.showToast("密码格式错误，请重新填写");
						}
					} else {
						ShowUtils
								.showToast("密码必须由长度为6~20位的字母和数字组成");
					}

				} else {
					ShowUtils.showToast("密码不一致，请确认密码正确");
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 按当前步骤切换界面：1 账号验证，2 重置密码。
	 */
	private void initStep() {
		switch (curStep) {
		case 1:
			layout_1.setVisibility(View.VISIBLE);
			layout_2.setVisibility(View.GONE);
			title.setText("账号验证");
			next_btn.setText("下一步");
			des_tv.setVisibility(View.GONE);
			break;
		case 2:
			layout_1.setVisibility(View.GONE);
			layout_2.setVisibility(View.VISIBLE);
			title.setText("重置密码");
			next_btn.setText("完成");
			des_tv.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Decrements first. From step 2 it goes to 1 and redraws; from step 1 it goes to 0 and
		// leaves the screen through the normal back handling.
		curStep--;
		if (curStep >= 1) {
			initStep();
		} else {
			super.onBackPressed();
		}
	}

	@SuppressLint("HandlerLeak")
	protected void getIdentifyCode(String phone) {
		startProgressDialog();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("phone", phone);
		paramMap.put("type", "1");// 1忘记密码

		getDataFromServer(1, ServerUrl.URL_appRegister_send, paramMap,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						try {
							hideWaitingDialog();
							ShowUtils.showToast(response.getDescription());
							// 倒计时
							TimeCountUtil timeCount = new TimeCountUtil(
									ForgetPwdActivityNew.this, 60000, 1000,
									get_code_tv, null);
							timeCount.start();
						} catch (Exception e) {
							e.printStackTrace();
							ShowUtils.showToast("返回报错");
							hideWaitingDialog();
						}
					}
				}, mErrorListener);
	}

	private void IdentifyCode(String phone, String code) {
		showWaitingDialog();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("phone", phone);
		paramMap.put("code", code);

		getDataFromServer(0, ServerUrl.URL_appCode_verifyCode, paramMap,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						try {
							hideWaitingDialog();
							ShowUtils.showToast(response.getDescription());
							// Any response that reaches this listener moves to step 2, and the
							// server's description is shown as a toast.
							curStep++;
							initStep();

						} catch (Exception e) {
							e.printStackTrace();
							ShowUtils.showToast("返回报错");
							hideWaitingDialog();
						}
					}

				}, mErrorListener);
	}

	private void editPwd(String phone, final String code, String pwd) {
		showWaitingDialog();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("phone", phone);
		paramMap.put("code", code);
		try {
			// Only the MD5 hash is sent. If the algorithm is unavailable, the map goes out with no
			// pwd entry.
			paramMap.put("pwd", MD5Util.Md5(pwd));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		getDataFromServer(1, ServerUrl.URL_appRegister_editPwd, paramMap,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						try {
							hideWaitingDialog();
							ShowUtils.showToast(response.getDescription());
							// The screen closes once the reset request has been answered.
							finish();
						} catch (Exception e) {
							e.printStackTrace();
							ShowUtils.showToast("返回报错");
							hideWaitingDialog();
						}
					}

				}, mErrorListener);
	}
}
