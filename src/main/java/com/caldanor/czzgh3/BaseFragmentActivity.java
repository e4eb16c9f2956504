/*
 * Base activity that builds each screen in a fixed order, tracks it in the application's activity
 * list, and routes its network work through the shared Volley queue. onCreate registers the
 * activity, applies window features, inflates the layout from getLayoutId(), then calls initViews,
 * bindListener and initData. Every Volley request is tagged with the activity, so the request
 * cancel calls can drop them all, which happens in onDestroy and when the back key is pressed on
 * the loading dialog. onResume also shows a popup for each pending points record stored in
 * preferences. A static overload runs SOAP calls on the shared executor and returns results
 * through a Handler.
 */
package com.caldanor.czzgh3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.bitmapfun.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.applib.controller.HXSDKHelper;
import com.caldanor.czzgh3.activity.InitViews;
import com.caldanor.czzgh3.activity.MainActivity;
import com.caldanor.czzgh3.bean.JiFenBean;
import com.caldanor.czzgh3.httpservice.WebServiceClient;
import com.caldanor.czzgh3.net.http.PostJsonRequest;
import com.caldanor.czzgh3.net.http.QBaoJsonRequest;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.Utils;
import com.caldanor.czzgh3.views.LoadingDialogHelper;
import com.caldanor.czzgh3.widget.xpopup.CustomDrawerPopupView;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragmentActivity extends FragmentActivity implements InitViews {

	/**
	 * Set to this in onCreate and null before it; the error listener and the points popup both
	 * build their UI from it.
	 */
	protected Context mContext = null;

	/**
	 * Never assigned here, so it stays null unless a subclass sets it; onStart and onStop check
	 * for null before using it.
	 */
	protected ImageFetcher mImageFetcher;

	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}

	private LoadingDialogHelper loadingDialogHelper = null;

	/**
	 * Shared failure callback that hides the waiting dialog before showing the error, so a failed
	 * request never leaves the spinner up.
	 */
	public Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(Request<?> request, VolleyError error) {
			hideWaitingDialog();
			Utils.showError(mContext, error);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.setWindowStatusBarColor(this, R.color.transparent);
		// Registered so the application's finish() can close this screen; onDestroy removes it
		// again.
		DingDingApplication.getInstance().pushActivity(this);
		mContext = this;

		// Called before setContentView because Android requires window features to be requested
		// before content is set.
		addWindowFeatures();
		setContentView(getLayoutId());

		// Views are set up first, then listeners, then data, so data loading can fill views that
		// already exist.
		initViews(this, null);
		bindListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		DingDingApplication.getInstance().removeActivity(this);
		super.onDestroy();
		// Hides the dialog and cancels every request tagged with this activity, so no late
		// callback reaches a destroyed screen.
		hideWaitingDialog();
		cancelRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HXSDKHelper.getInstance().getNotifier().reset();


		try {
			// The stored value is a JSON array of points records; for example two objects give two
			// popups in turn. The store is cleared only when the array has elements. Malformed
			// JSON is printed and the value stays stored.
			if (!TextUtils.isEmpty(new SharedPreferencesManager(DingDingApplication.getInstance()
					.getApplicationContext()).readUserIntegral())) {
				JSONArray jsonArray = new JSONArray(
						new SharedPreferencesManager(mContext).readUserIntegral());

				if (jsonArray.length() > 0) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JiFenBean jiFenBean = JsonUtil.parseJsonToBean(
								jsonArray.getJSONObject(j), JiFenBean.class);
						alert_jifen(jiFenBean);
						MainActivity.is_show_jifen = true;
					}
					new SharedPreferencesManager(DingDingApplication.getInstance()
							.getApplicationContext()).writeUseIntegral("");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setOnDialogKeyBackListener(LoadingDialogHelper.OnDialogKeyBackListener listener) {

		ensureLoadingDialogHelper();

		loadingDialogHelper.setOnDialogKeyBackListener(listener);
	}

	/**
	 * Creates the helper on first use. Registering the default back-key listener calls
	 * setOnDialogKeyBackListener, which calls this method again, but the helper is already
	 * non-null, so there is no recursion. The default action cancels this activity's requests.
	 */
	private void ensureLoadingDialogHelper() {

		if (loadingDialogHelper == null) {

			loadingDialogHelper = new LoadingDialogHelper(this);

			setOnDialogKeyBackListener(new LoadingDialogHelper.OnDialogKeyBackListener() {

				@Override
				public void onKeyBackListener() {
					cancelRequest();
				}
			});
		}
	}

	public void showWaitingDialog() {

		ensureLoadingDialogHelper();

		loadingDialogHelper.showWaitingDialog();
	}

	/**
	 * Goes through ensureLoadingDialogHelper, so it can be called before any dialog was shown.
	 */
	public void hideWaitingDialog() {

		ensureLoadingDialogHelper();

		loadingDialogHelper.hideWaitingDialog();
	}

	/**
	 * 从服务器获取数据
	 * 
	 * @param what
	 *            一串消息前缀，（例如：服务端返回的消息串未int，what对应就是int）
	 * @param url
	 *            接口地址+接口名称
	 * @param clazz
	 *            要返回的类
	 * @param listener
	 *            成功
	 * @param errorListener
	 *            失败
	 */
	public <T> void getDataFromServer(int what, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// Wraps the call in a QBaoJsonRequest with the given message prefix and queues it under
		// this activity's tag.
		executeRequest(new QBaoJsonRequest<T>(what, url, clazz, listener,
				errorListener));
	}

	/**
	 * 从服务器获取数据
	 * 
	 * @param what
	 *            一串消息前缀，（例如：服务端返回的消息串未int，what对应就是int）
	 * @param url
	 *            接口地址+接口名称
	 * @param clazz
	 *            要返回的类型
	 * @param listener
	 *            成功
	 * @param errorListener
	 *            失败
	 * @param params
	 *            参数
	 */
	public <T> void getDataFromServer(int what, String url,
			HashMap<String, String> params, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		QBaoJsonRequest<T> request = new QBaoJsonRequest<T>(what, url, clazz,
				listener, errorListener);
		// A null map sends the request without added parameters.
		if (params != null) {
			request.addParams(params);
		}
		executeRequest(request);
	}

	/**
	 * 从服务器获取数据
	 * 
	 * @param url
	 *            接口地址+接口名称
	 * @param clazz
	 *            要返回的类型
	 * @param listener
	 *            成功
	 * @param errorListener
	 *            失败
	 * @param jsonObject
	 *            要提交的
	 */
	public <T> void getDataFromServer(String url, JSONObject jsonObject,
			Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// Sends jsonObject as the body of a PostJsonRequest and parses the reply into clazz.
		executeRequest(new PostJsonRequest<T>(url, clazz, jsonObject, listener,
				errorListener));
	}

	/**
	 * @param request
	 *            执行请求
	 */
	protected void executeRequest(Request<?> request) {
		// The tag is what cancelRequest() matches on, so any request not sent through here is not
		// cancelled with the activity.
		request.setTag(this);
		DingDingApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 取消当前所有请求
	 */
	protected void cancelRequest() {
		cancelRequest(this);
	}

	/**
	 * 取消tag请求
	 * 
	 * @param tag
	 */
	protected void cancelRequest(Object tag) {
		DingDingApplication.getInstance().getRequestQueue().cancelAll(tag);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Lets image loading tasks run again once the activity is visible.
		if (mImageFetcher != null)
			mImageFetcher.setExitTasksEarly(false);

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mImageFetcher != null) {
			// Makes pending image tasks exit early while hidden and writes the cache to storage.
			mImageFetcher.setExitTasksEarly(true);
			mImageFetcher.flushCache();
		}
	}

	/**
	 * 设置窗口属性，比如全屏，禁止截屏
	 */
	protected void addWindowFeatures() {

	}

	/**
	 * 获取接口数据 (Soap)
	 * 
	 * @param what
	 *            消息前缀
	 * @param handler
	 *            返回信息
	 * @param paramMap
	 *            参数
	 * @param url
	 *            接口地址
	 * @param methodName
	 *            接口名
	 * @param namespace
	 *            命名空间
	 */
	public static <T> void getDataFromServer(final int what,
			final Handler handler, final Map<String, Object> paramMap,
			final String url, final String methodName, final String namespace) {

		// The Thread object is only used as a Runnable on the app's cached pool. The SOAP result
		// string goes back as message.obj with message.what set to the caller's prefix, so the
		// handler's thread receives it. The handler must be non-null.
		DingDingApplication.getInstance().getExecutor().execute(new Thread() {
			@Override
			public void run() {
				String result = WebServiceClient.getInstance()
						.invokeWebService(paramMap, url, methodName, namespace);

				Message message = new Message();
				message.what = what;
				message.obj = result;

				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Shows one drawer popup per record, with a status bar shadow.
	 */
	public void alert_jifen(JiFenBean jiFenBean) {
		new XPopup.Builder(mContext).hasStatusBarShadow(true)
				// 开启阴影，
				.asCustom(new CustomDrawerPopupView(mContext, jiFenBean)).show();
	}
}
