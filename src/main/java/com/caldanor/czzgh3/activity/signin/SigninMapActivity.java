/*
 * Attendance screen. The location arrives through the extras set by skipSigninMapActivity and is
 * shown as text; then two requests, each sending only the stored user id, fill the today-status
 * line and the record list. The sign button posts the location with signType, which the status
 * answer sets from isSignedToday. After a sign both requests run again, so the button flips
 * between signing in and signing out and the list gains the new record.
 */
package com.caldanor.czzgh3.activity.signin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.adapter.SigninAdapter;
import com.caldanor.czzgh3.bean.signIn.SignInCountResultBean;
import com.caldanor.czzgh3.bean.signIn.SigninDetailBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mobile attendance at the place given by the extras "lat", "lng" and "address": today's state and
 * counts, the user's sign records (a tap shows the place) and a button that signs in, or signs out
 * once signed in today.
 */
public class SigninMapActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read from the extras as given and passed unchanged into the sign request.
	 */
	private String lat, lng, address;
	private TextView statusView, signButton;
	private ListView listView;
	private SigninAdapter adapter;
	private final List<SigninDetailBean> records = new ArrayList<SigninDetailBean>();
	/** 1 signs in, 2 signs out. */
	private int signType = 1;

	/**
	 * Starting the screen another way leaves the extras null. The address then shows as 未知位置 and
	 * the coordinates as the text null.
	 */
	public static void skipSigninMapActivity(Context context, String lat, String lng, String address) {
		Intent intent = new Intent(context, SigninMapActivity.class);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("address", address);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_signin_map;
	}

	@Override
	public void initViews(Context context, View view) {
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		address = getIntent().getStringExtra("address");
		((TextView) findViewById(R.id.middle_name)).setText("移动考勤");
		((TextView) findViewById(R.id.signin_address_tv)).setText(TextUtils.isEmpty(address) ? "未知位置" : address);
		((TextView) findViewById(R.id.signin_latlng_tv)).setText("纬度：" + lat + "  经度：" + lng);
		statusView = (TextView) findViewById(R.id.signin_status_tv);
		signButton = (TextView) findViewById(R.id.signin_btn);
		listView = (ListView) findViewById(R.id.signin_list);
	}

	@Override
	public void bindListener() {
		findViewById(R.id.left_image).setOnClickListener(this);
		signButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The adapter wraps the records list itself, so the record request only has to refill that
		// list and notify.
		adapter = new SigninAdapter(this, records);
		listView.setAdapter(adapter);
		// The two requests run independently, so either may answer first.
		getTodayStatus();
		getRecords();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_image) {
			finish();
		} else if (v.getId() == R.id.signin_btn) {
			sign();
		}
	}

	private HashMap<String, String> userParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The user id is read from shared preferences anew for every request.
		params.put("user_int_id", new SharedPreferencesManager(mContext).readUserId());
		return params;
	}

	/** data: {member_name, allTotal, monthtotal, isSignedToday ("1" once signed in today)}. */
	private void getTodayStatus() {
		getDataFromServer(Request.Method.GET, ServerUrl.URL_GETTODAYSIGNSTATUS, userParams(), QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						try {
							SignInCountResultBean bean = JsonUtil.parseJsonToBean(new JSONObject(response.getData()),
									SignInCountResultBean.class);
							// Only "1" counts as signed; any other value sets the button back to
							// sign in.
							boolean signed = "1".equals(bean.getIsSignedToday());
							// Until this answer arrives signType stays 1, so a sign tapped before
							// then signs in.
							signType = signed ? 2 : 1;
							signButton.setText(signed ? "签退" : "签到");
							// With 5 days this month and 40 in all, a signed user sees
							// 今日已签到，本月签到5天，累计40天.
							statusView.setText((signed ? "今日已签到" : "今日未签到") + "，本月签到" + bean.getMonthtotal()
									+ "天，累计" + bean.getAllTotal() + "天");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, mErrorListener);
	}

	/** data: an array of {address, create_time, lat, lng, sign_type}. */
	private void getRecords() {
		getDataFromServer(Request.Method.GET, ServerUrl.URL_USER_SIGN_DETAIL, userParams(), QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						try {
							JSONArray array = new JSONArray(response.getData());
							// The list is cleared only after the top-level array parses. If an
							// element then fails, the list keeps the entries added so far and the
							// catch still refreshes the view.
							records.clear();
							for (int i = 0; i < array.length(); i++) {
								records.add(JsonUtil.parseJsonToBean(array.getJSONObject(i), SigninDetailBean.class));
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							adapter.notifyDataSetChanged();
						}
					}
				}, mErrorListener);
	}

	private void sign() {
		showWaitingDialog();
		HashMap<String, String> params = userParams();
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("address", address);
		// signType is 1 or 2, as last set by the status answer.
		params.put("sign_type", String.valueOf(signType));
		getDataFromServer(Request.Method.POST, ServerUrl.URL_SIGN, params, QBStringDataModel.class,
				new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						hideWaitingDialog();
						// The server's description is shown as a toast, then status and records
						// reload to reflect the sign.
						ShowUtils.showToast(mContext, response.getDescription());
						getTodayStatus();
						getRecords();
					}
				}, mErrorListener);
	}
}
