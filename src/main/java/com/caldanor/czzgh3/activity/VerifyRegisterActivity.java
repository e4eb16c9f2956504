/*
 * Shows the details of a pending registration and lets the current member approve or reject it.
 * The register_id extra, set by the two static helpers, drives everything. initViews clears the
 * registration's notification and calls getMemberDetail, which posts a JSON argument to the
 * registerDetail web-service method and fills the views from the reply. The agree and disagree
 * views, wired in bindListener, call verify with status 2 or 3, and a successful registerVerify
 * reply closes the screen. Both requests handle replies the same way: network or loading errors
 * show a toast, and a returnCode other than "0" shows the server's description.
 */
package com.caldanor.czzgh3.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.google.gson.JsonObject;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.UserDetailBean;
import com.caldanor.czzgh3.httpservice.WebServiceConstantsUtil;
import com.caldanor.czzgh3.push.MessageReceiver;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.StaticDataManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView title;
	private TextView right;
	private TextView username;
	private TextView account_tv;
	private TextView depart_tv;
	private TextView job_nature_tv;
	private TextView mine_mail_tv;
	private TextView tel_tv;
	private ImageView my_head_iv;
	private RelativeLayout barItem;
	private View disagree_view;
	private View agree_view;

	private UserDetailBean bean = null;
	/**
	 * Read from the intent in initViews; both request bodies send it, under register_id for the
	 * detail call and register_int_id for the verify call.
	 */
	private String register_id = "";

	@Override
	public int getLayoutId() {
		return R.layout.verify_register_activity;
	}

	@Override
	public void initViews(Context mContext, View rootView) {

		initHead(rootView);
		my_head_iv = (ImageView) findViewById(R.id.my_head_iv);
		username = (TextView) findViewById(R.id.username);
		depart_tv = (TextView) findViewById(R.id.depart_tv);
		account_tv = (TextView) findViewById(R.id.account_tv);
		job_nature_tv = (TextView) findViewById(R.id.job_nature_tv);
		mine_mail_tv = (TextView) findViewById(R.id.mine_mail_tv);
		tel_tv = (TextView) findViewById(R.id.tel_tv);
		disagree_view = findViewById(R.id.disagree_view);
		agree_view = findViewById(R.id.agree_view);
		register_id = getIntent().getStringExtra("register_id");
		// The registration's notification is cancelled as soon as its detail screen opens.
		MessageReceiver.cancelNotificaton(register_id);
		getMemberDetail(false);
	}

	/**
	 * 
	 * init title view
	 */
	@SuppressLint("NewApi")
	private void initHead(View headerView) {
		barItem = (RelativeLayout) findViewById(R.id.more_mume);
		back = (ImageView) barItem.findViewById(R.id.left_image);
		title = (TextView) barItem.findViewById(R.id.middle_name);
		title.setText("审核");
		right = (TextView) barItem.findViewById(R.id.right_title);
		right.setText("");
		right.setOnClickListener(this);
	}

	private void getMemberDetail(boolean cachedata) {
		// The waiting dialog is skipped when cachedata is true; the only caller here passes false.
		if (!cachedata)
			showWaitingDialog();
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		JsonObject jsonobject = new JsonObject();
		jsonobject.addProperty("member_id", new SharedPreferencesManager(
				mContext).readUserId());
		jsonobject.addProperty("register_id", register_id);
		// The service takes a single argument, arg0, holding the JSON object as a string, e.g.
		// {"member_id":"...","register_id":"..."}.
		params.put("arg0", jsonobject.toString());
		getDataFromServer(0, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				hideWaitingDialog();
				LogX.getInstance().e("test", (String) msg.obj);
				stopProgressDialog();
				String result = (String) msg.obj;
				// After a network or loading error toast, the code still tries to parse the
				// result; such text is not JSON, so the JSONException is caught below and nothing
				// else happens.
				if (result.equals(getResources()
						.getString(R.string.network_err))) {
					ShowUtils.showToast(R.string.network_err);
				} else if (result.equals("-1")) {
					ShowUtils.showToast(R.string.loading_error);
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					String returnCode = jsonObject.getString("returnCode");
					if (returnCode.equals("0")) {
						JSONObject itemJson = jsonObject
								.optJSONObject("resultList");
						// resultList holds one object; its name field is copied into the bean's
						// username separately before the views are filled.
						bean = JsonUtil.parseJsonToBean(itemJson,
								UserDetailBean.class);
						bean.setUsername(itemJson.optString("name"));
						iniViewData(bean);
						// Unless issh is 1, the bottom layout and its divider line are hidden.
						if (itemJson.optInt("issh") != 1) {
							findViewById(R.id.bottom_layout).setVisibility(
									View.GONE);
							findViewById(R.id.bottom_layout_line).setVisibility(
									View.GONE);
						}
					} else {
						String description = jsonObject
								.getString("description");
						Toast.makeText(mContext, description, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, params, WebServiceConstantsUtil.BaseConstants.REGISTER_WEBSERVICE_URL,
				"registerDetail", "http://ws.service.example/");
	}

	private void verify(int status) {
		showWaitingDialog();
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		JsonObject jsonobject = new JsonObject();
		jsonobject.addProperty("member_int_id", new SharedPreferencesManager(
				mContext).readUserId());
		jsonobject.addProperty("register_int_id", register_id);
		// The body carries an empty remark and the status as a string, e.g. agree sends "2" and
		// disagree sends "3".
		jsonobject.addProperty("remark", "");
		jsonobject.addProperty("status", status + "");
		params.put("arg0", jsonobject.toString());
		getDataFromServer(0, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				hideWaitingDialog();
				LogX.getInstance().e("test", (String) msg.obj);
				stopProgressDialog();
				String result = (String) msg.obj;
				if (result.equals(getResources()
						.getString(R.string.network_err))) {
					ShowUtils.showToast(R.string.network_err);
				} else if (result.equals("-1")) {
					ShowUtils.showToast(R.string.loading_error);
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					String returnCode = jsonObject.getString("returnCode");
					// Only a returnCode of "0" closes the screen; other codes keep it open and
					// show the server's description.
					if (returnCode.equals("0")) {
						finish();
					} else {
						String description = jsonObject
								.getString("description");
						Toast.makeText(mContext, description, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, params, WebServiceConstantsUtil.BaseConstants.REGISTER_WEBSERVICE_URL,
				"registerVerify", "http://ws.service.example/");
	}

	private void iniViewData(UserDetailBean bean) {
		username.setText(bean.getUsername());
		// The account row is always hidden and the avatar is always the default image, whatever
		// the reply holds.
		account_tv.setVisibility(View.GONE);
		depart_tv.setText(bean.getDept_name());
		String natureStr = StaticDataManager.getNatureStr(bean.getNature());
		job_nature_tv.setText(natureStr);
		mine_mail_tv.setText(bean.getEmail());
		tel_tv.setText(bean.getMobile());
		my_head_iv.setImageResource(R.drawable.default_avatar);
	}

	@Override
	public void bindListener() {
		// Agree and disagree are wired here rather than in initViews; the right title, registered
		// in initHead, does nothing on click.
		agree_view.setOnClickListener(this);
		disagree_view.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.right_title:
		
			break;
		case R.id.agree_view:
			verify(2);
			break;
		case R.id.disagree_view:
			verify(3);
			break;
		
		default:
			break;
		}
	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(mContext);
		mImageFetcher.addImageCache(this);
	}
	
	public static void skipToVerifyRegisterActivity(Context context, String registerid){
		Intent intent = new Intent(context, VerifyRegisterActivity.class);
		intent.putExtra("register_id", registerid);
		context.startActivity(intent);
	}
	
	/**
	 * Builds the same intent as skipToVerifyRegisterActivity without starting it, for callers that
	 * launch it themselves.
	 */
	public static Intent getIntent(Context context, String registerid){
		Intent intent = new Intent(context, VerifyRegisterActivity.class);
		intent.putExtra("register_id", registerid);
		return intent;
	}
}
