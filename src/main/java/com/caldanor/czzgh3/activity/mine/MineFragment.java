/*
 * Shows the signed-in user's profile screen, with name, department, login account, phones, email,
 * a round avatar and a points total, plus entries to settings, points, profile editing and
 * launching the app named by PACK_NAME. getMemberDetail fetches the profile, parses it into bean
 * and hands it to iniViewData, while getData fetches only the points total. Both requests run from
 * initData, swipe refresh and a 676 result, and onResume reloads only the points. The response
 * callbacks write to views found in initViews and use mImageFetcher created in initData, so both
 * must have run before a response arrives.
 */
package com.caldanor.czzgh3.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.bitmapfun.ImageLoadListener;
import com.android.bitmapfun.ImageWorker;
import com.android.bitmapfun.RecyclingImageView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseFragment;
import com.caldanor.czzgh3.activity.MainActivity_new;
import com.caldanor.czzgh3.bean.UserDetailBean;
import com.caldanor.czzgh3.bean.accountUserInfo.AccountUserInfoBean;
import com.caldanor.czzgh3.db.ContactsDBManager;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.utils.BitmapUtil;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	private RecyclingImageView my_head_iv;
	private Button mine_integral_layout;
	private TextView username, setting_tv, danwei_tv, account_tv, mobile_tv,
			tel_tv, mail_tv;
	private SwipeRefreshLayout mSwipeLayout;
	private Context mContext;
	/**
	 * Compared against each installed package name in isInstallApp and used to get the launch
	 * intent when switching.
	 */
	public static final String PACK_NAME = "com.caldanor.czzgh";
	private RelativeLayout settingLayout, mine_switch_layout;
	/**
	 * Stays null until the first profile response or an edit result arrives; it is passed as an
	 * extra to the points and edit screens.
	 */
	private UserDetailBean bean = null;
	private SharedPreferencesManager sharedPreferencesManager;
	private TextView right;
	private TextView jifen_num_total;

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_setting_layout:// 设置
			Intent setting = new Intent(getActivity(), SettingActivity.class);
			startActivity(setting);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.mine_integral_layout:// 我的积分

			Intent intent = new Intent(getActivity(), MyPointsActivity.class);
			intent.putExtra("bean", bean);

			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		case R.id.right_title:// 编辑
			// The edit screen needs a loaded profile, so the click only shows a toast until bean
			// is set.
			if (bean == null) {
				ShowUtils.showToast("您还没有取到数据！");
				return;
			}

			Intent intent1 = new Intent(getActivity(),
					ModifyMineInfoActivity.class);

			intent1.putExtra("data", bean);
			// Request code 102 is matched in onActivityResult to take back the edited profile.
			startActivityForResult(intent1, 102);

			break;
		case R.id.mine_switch_layout:// 切换线上线下版本
			Bundle bundle = new Bundle();

			// Launches the other app only when isInstallApp finds its package; otherwise a toast
			// asks the user to install it first.
			if (isInstallApp(mContext)) {
				Intent inten = mContext.getPackageManager()
						.getLaunchIntentForPackage(PACK_NAME);
				startActivity(inten);
			} else {
				ShowUtils.showToast("应用还未安装，请安装该app后在进行切换");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void initViews(Context context, View rootView) {
		mContext = context;
		sharedPreferencesManager = new SharedPreferencesManager(mContext);
		settingLayout = (RelativeLayout) rootView
				.findViewById(R.id.mine_setting_layout);
		settingLayout.setOnClickListener(this);
		mine_switch_layout = (RelativeLayout) rootView
				.findViewById(R.id.mine_switch_layout);
		mine_switch_layout.setOnClickListener(this);

		mine_integral_layout = (Button) rootView
				.findViewById(R.id.mine_integral_layout);
		mine_integral_layout.setOnClickListener(this);
		initHead(rootView);
		my_head_iv = (RecyclingImageView) rootView.findViewById(R.id.my_head_iv);
		username = (TextView) rootView.findViewById(R.id.username);
		danwei_tv = (TextView) rootView.findViewById(R.id.danwei_tv);
		account_tv = (TextView) rootView.findViewById(R.id.account_tv);
		setting_tv = (TextView) rootView.findViewById(R.id.setting_tv);
		tel_tv = (TextView) rootView.findViewById(R.id.tel_tv);
		mobile_tv = (TextView) rootView.findViewById(R.id.mobile_tv);
		mail_tv = (TextView) rootView.findViewById(R.id.mail_tv);
		mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(R.color.swipeLayout_color1,
				R.color.swipeLayout_color2, R.color.swipeLayout_color3,
				R.color.swipeLayout_color4);
		jifen_num_total = (TextView) rootView.findViewById(R.id.jifen_num_total);

	}

	/**
	 * 标题头
	 * @param rootView
	 */
	@SuppressLint("NewApi")
	private void initHead(View rootView) {
		// 初始化头部
		right = (TextView) rootView.findViewById(R.id.right_title);
		right.setText("编辑");

		right.setOnClickListener(this);

	}

	/**
	 * 获取我的详细信息
	 */
	private void getMemberDetail(boolean loadingRequest) {

		// Callers pass true when a swipe indicator or first load already covers the wait, and
		// false from the 676 result path, which is the only one that shows the dialog.
		if (!loadingRequest)
			showWaitingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		SharedPreferencesManager sm = new SharedPreferencesManager(mContext);
		params.put("user_int_id", sm.readUserId());

		getDataFromServer(Request.Method.GET, ServerUrl.URL_GETUSERDETAIL, params,
				QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						try {
							hideWaitingDialog();
							// Stops the swipe indicator started by onRefresh once the profile
							// answer is in.
							mSwipeLayout.setRefreshing(false);
							String JsonData = response.getData();

							JSONObject object = new JSONObject(JsonData);
							// bean is replaced only when parsing succeeds; a JSON failure is
							// caught and leaves the previous bean and views as they were.
							bean = JsonUtil.parseJsonToBean(
									object, UserDetailBean.class);

							iniViewData(bean);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, mErrorListener);

	}

	@Override
	public void initData() {
		super.initData();
		// iniViewData loads the avatar through this fetcher, so it must exist before the first
		// profile response is rendered.
		mImageFetcher = new ImageFetcher(mContext);
		mImageFetcher.addImageCache(((MainActivity_new)getActivity()));


		getMemberDetail(true);
		getData();
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment refreshes only the points total, not the profile.
		getData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);
		getMemberDetail(true);
		return view;
	}

	private void iniViewData(UserDetailBean bean) {
		if (bean == null) {
			return;
		}
		String userName = "";
		userName = bean.getUsername();

		// A flag of "1" appends the nick name in brackets, e.g. username "abc" with nick name "xy"
		// shows "abc(xy)".
		if ("1".equals(bean.getNick_name_flag())) {

			userName += "(" + bean.getNick_name() + ")";

		}
		username.setText(userName);
		// The account line comes from the stored login name, not from the server profile.
		account_tv.setText("帐号:"
				+ new SharedPreferencesManager(mContext).readLoginUserName());

		danwei_tv.setText(bean.getDept_name());

		mail_tv.setText(bean.getEmail());
		String mobile = bean.getMobile();
		if (TextUtils.isEmpty(mobile)) {
			mobile = "暂未设置";
		}
		// Spaces are removed and a null or empty number becomes the "not set" text, e.g. "010
		// 1234" shows as "0101234".
		String tel = bean.getTel() == null ? "" : bean.getTel().replace(" ", "");
		if (TextUtils.isEmpty(tel)) {
			tel = "暂未设置";
		}
		tel_tv.setText(tel);
		mobile_tv.setText(mobile);

		String imgURL = "";

		// head_url is appended to the image base URL to form the full avatar address.
		imgURL = ServerUrl.IMAG_URL + bean.getHead_url();

		// default_avatar is the placeholder while loading; the listener below rounds every bitmap
		// it sets.
		mImageFetcher.loadImage(imgURL, my_head_iv,R.drawable.default_avatar ,new ImageLoadListener() {
			@Override
			public void onLoadStarted(String url, ImageView imageView) {

			}

			@Override
			public void onLoadSuccess(String url, ImageView imageView,
					String from, Bitmap bitmap) {
				if(bitmap!=null) {
					// Only a decoded bitmap is rounded and set; a null bitmap leaves the current
					// image.
					imageView.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
				}
			}

			@Override
			public void onLoadProgress(String url, ImageView imageView, long current, long total) {

			}

			@Override
			public void onLoadFailed(String url, ImageView imageView) {
				// On failure the default avatar is converted to a bitmap and rounded, so it
				// matches a loaded avatar.
				imageView.setImageBitmap(BitmapUtil.toRoundBitmap(BitmapUtil.drawableToBitmap(getResources().getDrawable(R.drawable.default_avatar))));
			}

			@Override
			public void onSetImageDrawable(Drawable drawable, ImageView imageView, boolean isLoadingMain) {
				// An ImageWorker.AsyncDrawable is set unchanged because it carries the pending
				// load; any other drawable is converted to a bitmap and rounded.
				if (drawable != null && drawable instanceof ImageWorker.AsyncDrawable) {
					imageView.setImageDrawable(drawable);
				} else {
					imageView.setImageBitmap(BitmapUtil.toRoundBitmap(BitmapUtil.drawableToBitmap(drawable)));
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 102 carries an edited profile under the "data" extra.
		if (resultCode == Activity.RESULT_OK && requestCode == 102) {
			UserDetailBean bean = (UserDetailBean) data
					.getSerializableExtra("data");
			if (bean != null) {
				this.bean = bean;
				iniViewData(this.bean);
				// The cached account with the same int_id gets the new head_url, which is then
				// written through ContactsDBManager.
				AccountUserInfoBean bean2 = DingDingApplication
						.searchUserByAccount(this.bean.getInt_id());
				bean2.setHead_url(this.bean.getHead_url());
				ContactsDBManager db = new ContactsDBManager(mContext);
				db.updateContact(bean2);
			}
		}else if (requestCode == 676) {
            // 刷新数据
            getMemberDetail(false);
            // For request code 676, whatever the result code, the profile reloads with the waiting
            // dialog and the points reload as well.
            getData();
        }
	}

	@Override
	public int getLayoutId() {
		// Layout inflated by the base fragment; it must contain every view id looked up in
		// initViews.
		return R.layout.fragment_mine_list;
	}

	@Override
	public void onRefresh() {
		// true skips the waiting dialog because the swipe indicator already shows progress.
		getMemberDetail(true);
		getData();
	}

	/**
	 * Scans every installed package and returns true on the first name that matches PACK_NAME, or
	 * false when the list is null or nothing matches.
	 */
	public static boolean isInstallApp(Context context) {
		List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
		if (packageInfo != null) {
			for (int i = 0; i < packageInfo.size(); i++) {
				// Lowercasing with Locale.ENGLISH keeps the comparison independent of the device
				// locale.
				if (packageInfo.get(i).packageName.toLowerCase(
						Locale.ENGLISH).equals(PACK_NAME)) {
					return true;
				}
			}
		}

		return false;
	}
	/**
	 * 获取个人积分
	 */
	private void getData() {
		// The dialog is shown on every call, and the swipe indicator is stopped at once rather
		// than when the answer arrives.
		showWaitingDialog();
		mSwipeLayout.setRefreshing(false);

		HashMap<String, String> params = new HashMap<String, String>();
		// The points request sends no parameters.
		getDataFromServer(Request.Method.GET, ServerUrl.URL_GET_INTEGRAL_LIST, params,
				QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						hideWaitingDialog();

						try {

							JSONObject jsonResult = new JSONObject(response.getData());
							// Shows "0" when integral_total is empty or the literal "null", e.g.
							// 120 shows "120"; a missing key throws, is caught below and keeps the
							// previous text.
							jifen_num_total.setText(TextUtils
									.isEmpty(jsonResult.getString("integral_total")) ? "0"
									: jsonResult.getString("integral_total").equals("null") ? "0" : jsonResult
									.getString("integral_total"));
							hideWaitingDialog();

						} catch (Exception e) {
							// Any parse failure still closes the waiting dialog.
							hideWaitingDialog();
							e.printStackTrace();
						}

					}
				}, mErrorListener);

	}

}
