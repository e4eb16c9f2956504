/*
 * Every load goes through load, which picks a URL, adds user_int_id and queues a GET
 * QBaoJsonRequest parsed into QBStringDataModel. The response listener passes data to handle,
 * which parses it and replaces the data held before. Loads start either from intents or from the
 * static methods, and the static methods need no running service. instance is non-null only
 * between onCreate and onDestroy.
 */
package com.caldanor.czzgh3.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.bean.accountUserInfo.AccountUserInfoBean;
import com.caldanor.czzgh3.bean.memo.ScheduleInfoBean;
import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.db.AllScheduleDBManager;
import com.caldanor.czzgh3.db.ContactsDBManager;
import com.caldanor.czzgh3.db.ScheduleDBManager;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.net.http.QBaoJsonRequest;
import com.caldanor.czzgh3.utils.GZCStaticDataManager;
import com.caldanor.czzgh3.utils.JsonUtil;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.StaticDataManager;
import com.caldanor.czzgh3.utils.UnReadCountManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Background loads of shared data, started with the request type in decimal as the intent action
 * (e.g. "65553" for GET_WORK_NATURE): Constants.GET_UNREAD_COUNT (unread to-dos into
 * UnReadCountManager), GET_WORK_NATURE (StaticDataManager's work natures), GET_STATIC_VALUE
 * (GZCStaticDataManager's four lists), GET_TO_DO_SCHEDULE and GET_ALL_SCHEDULE (the user's to-dos
 * into the schedule tables), GET_ACCOUNT_USER_INFO (the org tree's members into the contacts
 * table). The static calls run the same loads directly. Each answer arrives on the main thread; a
 * failed load keeps the data held before.
 */
public class DingDingService extends Service {
	private static final String TAG = "DingDingService";
	/**
	 * Set in onCreate and cleared in onDestroy. The loads never read it, so static calls work
	 * without the service running.
	 */
	private static DingDingService instance;

	/** The running service, or null. */
	public static DingDingService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null) {
			try {
				// Non-numeric actions are logged here. Numbers that match no load are logged by
				// load's default case.
				load(Integer.parseInt(intent.getAction()));
			} catch (NumberFormatException e) {
				LogX.getInstance().e(TAG, "unknown action " + intent.getAction());
			}
		}
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service to
		// run the action again.
		return START_NOT_STICKY;
	}

	/**
	 * These static methods call load directly without starting the service. GET_WORK_NATURE and
	 * GET_STATIC_VALUE have no such method and start only from an intent.
	 */
	public static void getUnReadNum() {
		load(Constants.GET_UNREAD_COUNT);
	}

	public static void getToDoSchedule() {
		load(Constants.GET_TO_DO_SCHEDULE);
	}

	public static void getAllSchedule() {
		load(Constants.GET_ALL_SCHEDULE);
	}

	public static void getContacts() {
		load(Constants.GET_ACCOUNT_USER_INFO);
	}

	/**
	 * Sends the request of one load; every load is a GET with the user's user_int_id.
	 * GET_UNREAD_COUNT: URL_NOREADTODONUM, data the count. GET_WORK_NATURE: URL_GETAPPCONFIG, data
	 * an array of {int_id, nature_name}. GET_STATIC_VALUE: URL_GETSTATICVALUEFROMWEB, data an object
	 * of four arrays of {int_id, value}: materialTypeList, materialManagerList, driverList,
	 * shebeiTypeList. GET_TO_DO_SCHEDULE, GET_ALL_SCHEDULE: URL_GETGETMYTODO, data an array of
	 * schedule rows (int_id, create_time, member_int_id, todo_title, todo_content, start_time,
	 * end_time, todo_type, is_read, is_finished, warning_num, foreign_id). GET_ACCOUNT_USER_INFO:
	 * URL_GETDEPTMEMLISTTREE from deptId 1, data the tree of {type "dept" or "member", int_id, name,
	 * account, mobile, head_url, children}.
	 */
	private static void load(final int action) {
		// The application context, so callbacks that arrive after a screen has closed still have a
		// live context for the database managers.
		final Context context = DingDingApplication.getInstance();
		String url;
		HashMap<String, String> params = new HashMap<String, String>();
		switch (action) {
		case Constants.GET_UNREAD_COUNT:
			url = ServerUrl.URL_NOREADTODONUM;
			break;
		case Constants.GET_WORK_NATURE:
			url = ServerUrl.URL_GETAPPCONFIG;
			break;
		case Constants.GET_STATIC_VALUE:
			url = ServerUrl.URL_GETSTATICVALUEFROMWEB;
			break;
		case Constants.GET_TO_DO_SCHEDULE:
		// Both schedule loads send the same request; they differ only in which table handle fills.
		case Constants.GET_ALL_SCHEDULE:
			url = ServerUrl.URL_GETGETMYTODO;
			break;
		case Constants.GET_ACCOUNT_USER_INFO:
			url = ServerUrl.URL_GETDEPTMEMLISTTREE;
			params.put("deptId", "1");
			break;
		default:
			LogX.getInstance().e(TAG, "unknown action " + action);
			return;
		}
		// Added after the switch so every load carries the user id, sent exactly as readUserId
		// returns it.
		params.put("user_int_id", new SharedPreferencesManager(context).readUserId());
		QBaoJsonRequest<QBStringDataModel> request = new QBaoJsonRequest<QBStringDataModel>(Request.Method.GET, url,
				QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
					@Override
					public void onResponse(Request<?> request, QBStringDataModel response) {
						// Failures such as null data, a non-numeric count or malformed JSON throw
						// inside handle and are logged here. The data held before stays unchanged.
						try {
							handle(context, action, response.getData());
						} catch (Exception e) {
							LogX.getInstance().e(TAG, "answer to " + action + " not read: " + e);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(Request<?> request, VolleyError error) {
						// Covers network errors, a failing returnCode (CommonFailError) and
						// unreadable envelopes (ParseError). Nothing is retried.
						LogX.getInstance().e(TAG, "load " + action + " failed: " + error);
					}
				});
		request.addParams(params);
		DingDingApplication.getInstance().getRequestQueue().add(request);
	}

	private static void handle(Context context, int action, String data) throws JSONException {
		switch (action) {
		case Constants.GET_UNREAD_COUNT:
			// data 3 in the envelope reaches here as "3" through getData. trim also accepts
			// surrounding whitespace, so " 3\n" still gives 3.
			UnReadCountManager.getUnReadCountManager().setUnReadCount(Integer.parseInt(data.trim()));
			break;
		case Constants.GET_WORK_NATURE:
			StaticDataManager.setNatureItem(list(new JSONArray(data), StaticDataManager.NatureItem.class));
			break;
		case Constants.GET_STATIC_VALUE:
			JSONObject lists = new JSONObject(data);
			// A list missing from data is passed as null (see valueItems), so its setter gets null
			// rather than an empty list.
			GZCStaticDataManager.setMaterialTypeList(valueItems(lists, "materialTypeList"));
			GZCStaticDataManager.setMaterialManagerList(valueItems(lists, "materialManagerList"));
			GZCStaticDataManager.setDriverList(valueItems(lists, "driverList"));
			GZCStaticDataManager.setShebeiTypeList(valueItems(lists, "shebeiTypeList"));
			break;
		case Constants.GET_TO_DO_SCHEDULE:
			// The whole array is parsed before the table is cleared, so a parse failure leaves the
			// old rows in place.
			ArrayList<ScheduleInfoBean> schedules = list(new JSONArray(data), ScheduleInfoBean.class);
			ScheduleDBManager scheduleDB = new ScheduleDBManager(context);
			scheduleDB.clearSchedules();
			scheduleDB.insertSchedules(schedules);
			break;
		case Constants.GET_ALL_SCHEDULE:
			ArrayList<ScheduleInfoBean> all = list(new JSONArray(data), ScheduleInfoBean.class);
			AllScheduleDBManager allDB = new AllScheduleDBManager(context);
			allDB.clearSchedules();
			allDB.insertSchedules(all);
			break;
		case Constants.GET_ACCOUNT_USER_INFO:
			ArrayList<AccountUserInfoBean> contacts = new ArrayList<AccountUserInfoBean>();
			// The tree is fully flattened before the contacts table is cleared, so a malformed
			// tree keeps the old contacts.
			members(new JSONArray(data), contacts);
			ContactsDBManager contactsDB = new ContactsDBManager(context);
			contactsDB.clearContacts();
			contactsDB.insertContacts(contacts);
			break;
		}
	}

	/** Adds the members of the tree's nodes and of their children, depth first. */
	private static void members(JSONArray nodes, ArrayList<AccountUserInfoBean> out) throws JSONException {
		// Recurses into every node's children, whether the node is a dept or a member. For
		// example, dept A [member B, dept C [member D]] yields B, D.
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			if ("member".equals(node.optString("type"))) {
				out.add(JsonUtil.parseJsonToBean(node, AccountUserInfoBean.class));
			}
			// getJSONArray throws when a node has no "children" array, which aborts the whole
			// contacts load.
			members(node.getJSONArray("children"), out);
		}
	}

	private static ArrayList<GZCStaticDataManager.ValueItem> valueItems(JSONObject lists, String key) throws JSONException {
		JSONArray array = lists.optJSONArray(key);
		// Returns null, not an empty list, when the key is missing or its value is not an array.
		return array == null ? null : list(array, GZCStaticDataManager.ValueItem.class);
	}

	private static <T> ArrayList<T> list(JSONArray array, Class<T> clazz) throws JSONException {
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws on an element that is not an object, which fails the whole
			// list.
			list.add(JsonUtil.parseJsonToBean(array.getJSONObject(i), clazz));
		}
		return list;
	}
}
