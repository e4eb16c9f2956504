/*
 * Runs a three-step sign-up wizard in one screen: phone number plus SMS code, then real name plus
 * ID number, then a password. The single field curStep picks which of layout_1..layout_3 is
 * visible through initStep, and only the server callbacks of IdentifyCode and IdentifySFZH move it
 * forward, while onBackPressed moves it back. All input views stay alive while hidden, so the last
 * step can read the phone, code, name and ID typed earlier and send them together to register.
 * Each request shows a waiting dialog that its callback or mErrorListener is expected to close.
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
import com.caldanor.czzgh3.net.http.QBaoJsonRequest;
import com.caldanor.czzgh3.utils.MD5Util;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.TimeCountUtil;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivityNew extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout barItem;
	private ImageView back;
	private TextView title;
	private TextView right;
	// 第1步：手机号 验证码 获取
	private EditText phone_number_et, verify_code_et;
	/**
	 * The three step panels; initStep keeps exactly one of them VISIBLE and the other two GONE.
	 */
	private View layout_1, layout_2, layout_3;
	private ImageView top_img;

	private TextView get_code_tv;

	private EditText name_et, sfzh_et;

	private TextView next_btn;

	private int curStep = 1; // 当前注册步骤 1 输入手机号 2 输入身份证号 3 设置密码

	private EditText pwd_et, pwd2_et;

	private TextView des_tv;

	//密码格式规定
	String passwordPattern="(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])[a-zA-Z0-9]{6,12}";
	/**
	 * initHead must run before initStep, because initStep overwrites the title TextView that
	 * initHead looks up.
	 */
	@Override
	public void initViews(Context mContext, View view) {
		initHead();

		layout_1 = findViewById(R.id.layout_1);
		layout_2 = findViewById(R.id.layout_2);
		layout_3 = findViewById(R.id.layout_3);
		top_img = (ImageView) findViewById(R.id.top_img);

		phone_number_et = (EditText) findViewById(R.id.phone_number_et);
		verify_code_et = (EditText) findViewById(R.id.verify_code_et);

		name_et = (EditText) findViewById(R.id.name_et);
		sfzh_et = (EditText) findViewById(R.id.sfzh_et);

		pwd_et = (EditText) findViewById(R.id.pwd_et);
		pwd2_et = (EditText) findViewById(R.id.pwd2_et);

		get_code_tv = (TextView) findViewById(R.id.get_code_tv);

		next_btn = (TextView) findViewById(R.id.next_btn);

		des_tv = (TextView) findViewById(R.id.des_tv);

		// Shows the panel for the starting value of curStep, which is 1.
		initStep();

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
	public void initData() {

	}

	@Override
	public void bindListener() {
		get_code_tv.setOnClickListener(this);

		next_btn.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		// requestWindowFeature only works before the content view is set, so this call relies on
		// getLayoutId being read before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_register_new;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.get_code_tv: // 获取验证码
			// Only the trimmed length is checked, not the characters: "1380013800" (10 chars) is
			// rejected, while any 11-character text is sent.
			String phone = phone_number_et.getText().toString()
					.trim();
			if (TextUtils.isEmpty(phone)) {
				ShowUtils.showToast("请输入11位手机号码");
				return;
			} else if (phone.length() != 11) {
				ShowUtils.showToast("请输入11位手机号码");
				return;
			}
			ShowUtils.hideSoftInput(RegisterActivityNew.this);
			getIdentifyCode(phone);
			break;
		case R.id.next_btn: // 下一步
			// All fields are read on every press, whatever the step, because the step 3 branch
			// still needs the phone and code typed at step 1.
			ShowUtils.hideSoftInput(RegisterActivityNew.this);
			String phone_number = phone_number_et.getText()
					.toString().trim();
			String code = verify_code_et.getText().toString();

			String name = name_et.getText().toString();
			String sfzh = sfzh_et.getText().toString();

			String pwd = pwd_et.getText().toString();
			String pwd2 = pwd2_et.getText().toString();

			// These two checks run at every step; at steps 2 and 3 they read the hidden step 1
			// fields, which keep their text.
			if (TextUtils.isEmpty(phone_number)) {
				ShowUtils.showToast("请输入11位手机号码");
				return;
			}

			if (TextUtils.isEmpty(code)) {
				ShowUtils.showToast("验证码不能为空");
				return;
			}

			// The branch runs only a local check and a request; curStep is not changed here but in
			// the response callbacks.
			switch (curStep) {
			case 1: // 第一步
				IdentifyCode(phone_number, code);
				break;
			case 2: // 第二步
				// 验证身份证号码
				Pattern p = Pattern
						.compile("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$");
				p.matcher(sfzh);

				// The first pattern takes 15-character IDs (1+7+2+2+2+1) and the second takes
				// 18-character IDs (1+5+1+3+2+2+3+1); the last character may be a digit, X or x.
				boolean isvfz = Pattern
								.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{2}[0-9Xx]$",
										sfzh)
						|| Pattern
								.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}[0-9Xx]$",
										sfzh);

				// The format result was computed above, but the empty-name and empty-ID messages
				// still take priority over the format message.
				if (TextUtils.isEmpty(name)) {
					ShowUtils.showToast("真实姓名不能为空");
					return;
				}
				if (TextUtils.isEmpty(sfzh)) {
					ShowUtils.showToast("身份证号不能为空");
					return;
				}
				if (!isvfz) {
					ShowUtils.showToast("身份证号格式不正确");
					return;
				}
				// On success, the callback moves on to step 3 instead of this branch doing so.
				IdentifySFZH(sfzh);

				break;
			case 3: // 第三步
				if (TextUtils.isEmpty(pwd)) {
					ShowUtils.showToast("请输入新密码");
					return;
				}
				if (TextUtils.isEmpty(pwd2)) {
					ShowUtils.showToast("请输入确认密码");
					return;
				}
				if(!pwd.equals(pwd2)){

					ShowUtils.showToast("密码不一致，请确认密码正确");
					return;

				}
				// Checked before length and pattern so that this password gets its own message;
				// the pattern would also reject it, because it has no letters.
				if(pwd.equals("123456")||pwd2.equals("123456")){
					ShowUtils.showToast("密码格式错误，请重新填写");
					return;
				}
				// Gives a length-specific message before the pattern test, for example "Ab1" (3
				// chars) stops here.
				if(pwd.length()<6||pwd.length()>12){

					ShowUtils.showToast("密码必须由长度为6~12位的字母和数字组成");
					return;
				}

				// passwordPattern needs an upper-case letter, a lower-case letter and a digit, and
				// only letters and digits, 6 to 12 of them: "Abc123" passes, "abc123" fails for
				// lack of an upper-case letter.
				if (!Pattern.matches(passwordPattern, pwd)) {
					ShowUtils.showToast("密码格式错误，请重新填写");
					return;
				}
				if (!Pattern.matches(passwordPattern, pwd2)) {
					ShowUtils.showToast("确认密码格式错误，请重新填写");
					return;
				}

				// The name and ID are passed from the hidden step 2 fields, which still hold what
				// was checked at that step.
				register(phone_number, code, pwd, name, sfzh);

				break;
			}
			break;
		}
	}

	/**
	 * Sets the panel, heading, top image and button text for curStep; a value outside 1..3 changes
	 * nothing.
	 */
	private void initStep() {
		switch (curStep) {
		case 1:
			layout_1.setVisibility(View.VISIBLE);
			layout_2.setVisibility(View.GONE);
			layout_3.setVisibility(View.GONE);
			title.setText("短信验证");
			top_img.setImageResource(R.drawable.register_top_1);
			next_btn.setText("下一步");
			des_tv.setVisibility(View.GONE);
			break;
		case 2:
			layout_1.setVisibility(View.GONE);
			layout_2.setVisibility(View.VISIBLE);
			layout_3.setVisibility(View.GONE);
			title.setText("身份认证");
			top_img.setImageResource(R.drawable.register_top_2);
			next_btn.setText("下一步");
			des_tv.setVisibility(View.GONE);
			break;
		case 3:
			layout_1.setVisibility(View.GONE);
			layout_2.setVisibility(View.GONE);
			layout_3.setVisibility(View.VISIBLE);
			title.setText("设置密码");
			top_img.setImageResource(R.drawable.register_top_3);
			next_btn.setText("完成");
			des_tv.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps the wizard back one panel; from step 1, curStep becomes 0 and the activity
		// closes through the default behaviour.
		curStep--;
		if(curStep >= 1){
			initStep();
		}else{
			super.onBackPressed();
		}
		
	}

	/***
	 * 获取验证码
	 * 
	 * @param phone
	 */
	@SuppressLint("HandlerLeak")
	protected void getIdentifyCode(String phone) {
		// Opened with startProgressDialog but closed in the callback with hideWaitingDialog.
		startProgressDialog();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("phone", phone);
		paramsMap.put("type", "0");

		getDataFromServer(Request.Method.POST,
				ServerUrl.URL_appRegister_send,
				paramsMap, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					public void onResponse(Request<?> arg0,
							QBStringDataModel data) {
						try {
							hideWaitingDialog();
							// A return code of 0 shows the server description as a toast.
							if (data.getReturnCode() == 0) {
								ShowUtils.showToast(data
										.getDescription());
							}
							// The countdown on get_code_tv starts only for a SUCCESS reply, with a
							// span of 60000 ms and a step of 1000 ms, which gives 60 one-second
							// ticks.
							if (data.getReturnCode() == QBaoJsonRequest.SUCCESS) {
								
								new TimeCountUtil(
										RegisterActivityNew.this, 60000,
										1000, get_code_tv, null)
										.start();
								
							}
						} catch (Exception e) {
							e.printStackTrace();
							ShowUtils.showToast("返回报错");
							hideWaitingDialog();
						}
					}
				}, mErrorListener);

	}

	/***
	 * 验证验证码
	 * 
	 * @param code
	 */
	private void IdentifyCode(String phone, String code) {
		showWaitingDialog();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("phone", phone);
		paramsMap.put("code", code);

		getDataFromServer(Request.Method.GET,
				ServerUrl.URL_appCode_verifyCode,
				paramsMap, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					public void onResponse(Request<?> arg0,
							QBStringDataModel data) {
						try {
							hideWaitingDialog();
							// Only a SUCCESS reply advances curStep from 1 to 2 and redraws; any
							// other code shows the server description and stays on step 1.
							if (data.getReturnCode() == QBaoJsonRequest.SUCCESS) {
								curStep += 1;
								initStep();
							} else {
								ShowUtils.showToast(data
										.getDescription());
							}
						} catch (Exception e) {
							e.printStackTrace();
							ShowUtils.showToast("返回报错");
							hideWaitingDialog();
						}
					}

				}, mErrorListener);

	}

	/*** 验证身份证 **/
	private void IdentifySFZH(String sfzh) {
		showWaitingDialog();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("idcard", sfzh);

		getDataFromServer(Request.Method.POST,
				ServerUrl.URL_appRegister_verifyidcard,
				paramsMap, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					public void onResponse(Request<?> arg0,
							QBStringDataModel data) {
						try {
							// The data payload is parsed as JSON of its own; if it is not valid
							// JSON, the catch shows a generic toast and the step stays unchanged.
							JSONObject jsonObject = new JSONObject(
									data.getData());
							hideWaitingDialog();
							// An rcode of 0 shows rmsg and closes the whole activity; any other
							// rcode, including a missing one (optInt gives 0 only when absent or
							// non-numeric), advances to step 3.
							if (jsonObject.optInt("rcode") == 0) {
								ShowUtils.showToast(jsonObject
										.optString("rmsg"));
								finish();
							} else {
								curStep += 1;
								initStep();
							}
						} catch (Exception e) {
							e.printStackTrace();
							ShowUtils.showToast("返回报错");
							hideWaitingDialog();
						}
					}

				}, mErrorListener);

	}

	/** 注册 **/
	private void register(String phone, String code, String pwd,
			String username, String idcard) {
		showWaitingDialog();
		// 注册
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("phone", phone);
		paramsMap.put("code", code);
		paramsMap.put("username", username);
		paramsMap.put("idcard", idcard);
		paramsMap.put("phone_type", "2");
		try {
			// The password is sent as its MD5 value; if the algorithm is unavailable, the map
			// simply has no "pwd" entry and the request is still sent.
			paramsMap.put("pwd", MD5Util.Md5(pwd));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		getDataFromServer(Request.Method.POST,
				ServerUrl.URL_appRegister_registerUser,
				paramsMap, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {

					public void onResponse(Request<?> arg0,
							QBStringDataModel data) {
						try {
							hideWaitingDialog();

							// No return code is checked: every reply shows its description and
							// closes the screen.
							ShowUtils.showToast(data.getDescription());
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
