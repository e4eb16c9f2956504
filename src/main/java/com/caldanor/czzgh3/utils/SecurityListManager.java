/*
 * Keeps the signed-in user's permission codes. getStaticValueFromWeb fetches them with the user
 * id, replaces the stored list and broadcasts the change. isHaveSecurity later checks a code
 * against that stored list. The two share state only through SecurityListShareedpreference, so
 * checks made before the first successful fetch see whatever was stored earlier.
 */
package com.caldanor.czzgh3.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.net.http.QBaoJsonRequest;
import com.caldanor.czzgh3.receiver.SecurityChangedReceiver;
import com.caldanor.czzgh3.utils.sharedpreference.SecurityListShareedpreference;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The current user's permissions (e.g. "10" publish notices, "11" review notices, "93"/"94"
 * document tabs, "95" approve documents), fetched after login and kept per user in
 * SecurityListShareedpreference.
 */
public class SecurityListManager {

	/**
	 * Target of JsonUtil.parseJsonToBean. Its public String fields match the server's keys, and
	 * their "" defaults stay when a key is absent.
	 */
	public static class ValueItem {
		public String int_id = "";
		public String value = "";
	}

	/**
	 * True when the stored list holds an item whose int_id is the code.
	 */
	public static boolean isHaveSecurity(String code) {
		// Reads the stored map on every call through the application instance, so callers need no
		// context.
		return SecurityListShareedpreference.getValueItemsMap(DingDingApplication.getInstance()).containsKey(code);
	}

	/**
	 * GETs URL_getAuthList {user_int_id}; the data is an array of {int_id, value}. On success the
	 * stored list is replaced and SecurityChangedReceiver's broadcast is sent; on failure the old
	 * list stays.
	 */
	public static void getStaticValueFromWeb(Context context) {
		// The application context outlives the caller, so the callbacks can still use it after an
		// activity has gone.
		final Context appContext = context.getApplicationContext();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_int_id", new SharedPreferencesManager(appContext).readUserId());
		QBaoJsonRequest<QBStringDataModel> request = new QBaoJsonRequest<QBStringDataModel>(Request.Method.GET,
				ServerUrl.URL_getAuthList, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						try {
							JSONArray array = new JSONArray(response.getData());
							ArrayList<ValueItem> items = new ArrayList<ValueItem>();
							for (int i = 0; i < array.length(); i++) {
								items.add(JsonUtil.parseJsonToBean(array.getJSONObject(i), ValueItem.class));
							}
							// Clear and save run only after every entry has parsed, so a malformed
							// reply leaves the old list in place and sends no broadcast.
							SecurityListShareedpreference.clearData(appContext);
							SecurityListShareedpreference.saveValueItems(appContext, items);
							SecurityChangedReceiver.sendBroadcast(appContext);
						} catch (Exception e) {
							LogX.getInstance().e("SecurityListManager", "auth list not read: " + e);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(Request<?> request, VolleyError error) {
						LogX.getInstance().e("SecurityListManager", "auth list not loaded: " + error);
					}
				});
		// The user id parameter is attached before the request is queued.
		request.addParams(params);
		DingDingApplication.getInstance().getRequestQueue().add(request);
	}
}
