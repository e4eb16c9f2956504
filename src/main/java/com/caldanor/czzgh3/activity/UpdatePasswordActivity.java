/*
 * Lets a logged-in user change their password and then forces a fresh login. The confirm button
 * runs confirmNewPwd, which checks the fields against the locally stored password and a format
 * rule. Only when every check passes does updatePwd post the old and new passwords as MD5 digests,
 * along with the stored user id. A successful reply calls logout, which signs out of the chat
 * service, clears push and login state, and opens the login screen.
 */
package com.caldanor.czzgh3.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.push.PushManager;
import com.caldanor.czzgh3.utils.MD5Util;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.Utils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * @Description:修改密码
 */
public class UpdatePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	/** 头部-左侧返回键 */
	private ImageView back;
	/**
	 * 头部-标题
	 */
	private TextView title;
	/**
	 * 头部--右侧显示按钮
	 */
	private TextView right;

	private EditText old_pwd;

	private EditText new_pwd;
	private EditText confirm_pwd;
	private Button confirm_btn;
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	private String currPassword;

	private RelativeLayout barItem;

	/**
	 * New passwords must be 6 to 12 letters or digits, with at least one uppercase letter, one
	 * lowercase letter and one digit: "Abc123" passes, "abc123" fails for lack of an uppercase
	 * letter, and "Abc_123" fails on the underscore.
	 */
	String passwordPattern = "(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])[a-zA-Z0-9]{6,12}";
	private String returnCode;
	private String description;
	private SharedPreferencesManager sharedPreferencesManager = null;

	@Override
	public int getLayoutId() {
		// A window feature has to be requested before content is set, so this call relies on
		// getLayoutId being read before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.update_pwd;
	}

	@Override
	public void initViews(Context mContext, View rootView) {

		initHead();
		sharedPreferencesManager = new SharedPreferencesManager(this);
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);
	}

	@Override
	public void bindListener() {

	}

	@Override
	public void initData() {
	}

	/**
	 * 
	 * init title view
	 */
	private void initHead() {
		barItem = (RelativeLayout) findViewById(R.id.register_mume);
		back = (ImageView) barItem.findViewById(R.id.left_image);
		title = (TextView) barItem.findViewById(R.id.middle_name);
		right = (TextView) barItem.findViewById(R.id.right_title);
		back.setOnClickListener(this);
		title.setText(getResources().getString(R.string.update_pwd));
		right.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;

		case R.id.confirm_btn:
			confirmNewPwd();
			break;
		default:
			break;
		}
	}

	private void confirmNewPwd() {
		currPassword = sharedPreferencesManager.readPassWord();
		oldPassword = old_pwd.getText().toString().trim();
		newPassword = new_pwd.getText().toString().trim();
		confirmPassword = confirm_pwd.getText().toString().trim();
		// Checks run in order and stop at the first failure, so the user sees one toast at a time;
		// the old password is compared with the stored value before the new entries are looked at.
		if (TextUtils.isEmpty(oldPassword)) {
			ShowUtils.showToast("请输入原密码");
		} else if(!currPassword.equals(oldPassword)){
			ShowUtils.showToast("密码不正确，请确认原密码");
		}else if(TextUtils.isEmpty(newPassword)){
			ShowUtils.showToast("请输入新密码");
		}else if(TextUtils.isEmpty(confirmPassword)){
			ShowUtils.showToast("请输入确认密码");
		}else if(!newPassword.equals(confirmPassword)){
			ShowUtils.showToast("新密码与确认密码不一致，请重新输入");
		}else if(!Pattern.matches(passwordPattern, newPassword)){
			ShowUtils.showToast("密码格式错误，请重新填写");
			return;
		}else if(!Pattern.matches(passwordPattern, confirmPassword)){
			ShowUtils.showToast("确认密码格式错误，请重新填写");
			return;
		}
		else {
			updatePwd();
		}
	}

	private void updatePwd() {
	    showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			// The server receives MD5 digests of the old and new passwords rather than the text
			// typed in.
			params.put("oldPwd", MD5Util.Md5(oldPassword));
			params.put("newPwd", MD5Util.Md5(newPassword));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		params.put("user_int_id", new SharedPreferencesManager(mContext)
				.readUserId());

		getDataFromServer(Request.Method.POST, ServerUrl.URL_UPDATEPWD, params,
				QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request,
							QBStringDataModel response) {
						// Any response that reaches this listener is treated as success; errors go
						// to mErrorListener instead.
						try {
							hideWaitingDialog();
							ShowUtils.showToast("修改密码成功,请重新登陆");
							logout();
						} catch (Exception e) {
							stopProgressDialog();
							Toast.makeText(getBaseContext(), e.toString(),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

				}, mErrorListener);
	}
	
	void logout() {
		showWaitingDialog();
		// The chat logout's success callback does the local cleanup; on error only the waiting
		// dialog closes, leaving the user on this screen.
		EMChatManager.getInstance().logout(true,new EMCallBack() {
			@Override
			public void onSuccess() {
				hideWaitingDialog();
				Utils.clearAllLocalPush(mContext);
				EMChatManager.getInstance().logout();
				PushManager.unRegisterPush();
				// Clears the logged-in flag and the name and password held by the application
				// object before the login screen opens.
				sharedPreferencesManager.writeIsLogined(false);
				DingDingApplication.getInstance().setUserName("");
				DingDingApplication.getInstance().setPassword("");
				startActivity(new Intent(UpdatePasswordActivity.this,IMLoginActivity.class));
			}
			
			@Override
			public void onProgress(int arg0, String arg1) {
				
			}
			
			@Override
			public void onError(int arg0, String arg1) {
				hideWaitingDialog();
			}
		});
	}
}
