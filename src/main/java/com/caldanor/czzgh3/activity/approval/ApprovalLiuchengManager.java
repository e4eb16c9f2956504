/*
 * Keeps the approval-flow choices for four approval types (leave, overtime, wuzhi, car) as strings
 * in a preferences file per user, through one shared instance. Callers get that instance from
 * getApprovalLiucheng, which rebuilds it when the logged-in user id changes, then read or write
 * one type's string. changeToMemberBean turns a comma-separated id string into member beans.
 */
package com.caldanor.czzgh3.activity.approval;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.bean.DeptOrMemberBean;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import java.util.ArrayList;

/**
 * 
 * Description:管理 提交流程的暂存--提交流程页面的流程
 */

public class ApprovalLiuchengManager {

	/**
	 * The constructor appends the user id to this base name, so each user gets a separate
	 * preferences file. getApprovalLiucheng creates a new manager whenever the current user id
	 * differs from the one the existing manager was created with.
	 */
	private static String PROP = "approval_liucheng";
	private SharedPreferences sharedPreferences = null;
	private String userId;
	/**
	 * Keys inside the per-user file; each write replaces the previous value for its type.
	 */
	private final static String LEAVE = "leave";// 四种审批类型
	private final static String OVERTIME = "over_time";
	private final static String WUZHI = "wuzhi";
	private final static String CAR = "car";

	private static ApprovalLiuchengManager manager;

	/**
	 * The user id is read again on every call, so an instance bound to a previous user's file is
	 * not handed out after a user switch.
	 */
	public static ApprovalLiuchengManager getApprovalLiucheng() {
		String currentUserId = String.valueOf(new SharedPreferencesManager(
				DingDingApplication.applicationContext).readUserId());
		if (manager == null || !TextUtils.equals(manager.userId, currentUserId)) {
			manager = new ApprovalLiuchengManager(
					DingDingApplication.applicationContext);
		}
		return manager;
	}

	private ApprovalLiuchengManager(Context context) {
		// String.valueOf turns the stored id into the file-name suffix; a null id becomes the text
		// "null".
		userId = String.valueOf(new SharedPreferencesManager(context).readUserId());
		sharedPreferences = context.getSharedPreferences(PROP + userId,
				Context.MODE_PRIVATE);
	}

	public void writeLEAVE(String values) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(LEAVE, values);
		// commit writes to disk before returning; its boolean result is ignored.
		editor.commit();
	}

	public String getLEAVE() {
		// Returns an empty string when nothing was saved for this type, as the other getters do.
		return sharedPreferences.getString(LEAVE, "");
	}

	public void writeOVERTIME(String values) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(OVERTIME, values);
		editor.commit();
	}

	public String getOVERTIME() {
		return sharedPreferences.getString(OVERTIME, "");
	}

	public void writeWUZHI(String values) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(WUZHI, values);
		editor.commit();
	}

	public String getWUZHI() {
		return sharedPreferences.getString(WUZHI, "");
	}

	public void writeCAR(String values) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(CAR, values);
		editor.commit();
	}

	public String getCAR() {
		return sharedPreferences.getString(CAR, "");
	}

	/**
	 * Example: "a,b" gives two beans with ids a and b, each carrying only its id; null or empty
	 * input gives an empty list. String.split drops trailing empty pieces, so "a,b," also gives
	 * two beans.
	 */
	public ArrayList<DeptOrMemberBean> changeToMemberBean(String ids) {
		ArrayList<DeptOrMemberBean> listsArrayList = new ArrayList<DeptOrMemberBean>();
		if (TextUtils.isEmpty(ids)) {
			return listsArrayList;
		}
		String et = ",";
		String[] idsex = ids.split(et);
		DeptOrMemberBean deptOrMemberBean = new DeptOrMemberBean();
		for (String id : idsex) { // 每个id生成一个成员，添加至listsArrayList
			deptOrMemberBean = new DeptOrMemberBean();
			deptOrMemberBean.setId(id);
			listsArrayList.add(deptOrMemberBean);
		}
		return listsArrayList;
	}
}
