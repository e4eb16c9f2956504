/*
 * Turns approval status codes "0" to "3" into display labels and text colors so screens show a
 * status the same way.
 */
package com.caldanor.czzgh3.activity.approval;

import android.graphics.Color;
import android.widget.TextView;

/**
 * 由于审批不同状态时对应字段不同，友情提出对应公用部分
 * 
 */
public class VacateDataManager {
	// 审批中的状态码
	public static String VACATE_STATUE_APPROVING = "0";
	// 审批通过状态的状态码
	public static String VACATE_STATUE_PASSED = "1";
	// 审批未通过的状态码
	public static String VACATE_STATUE_NOTPASSED = "2";
	// 审批已撤销的状态码
	public static String VACATE_STATUE_CANCLED = "3";

	/**
	 * Unknown codes fall back to the approving label; statue must not be null, since equals is
	 * called on it.
	 */
	public static String getVacateStatue(String statue) {
		String statueTxt = "审批中";
		if (statue.equals(VACATE_STATUE_APPROVING)) {
			statueTxt = "审批中";
		} else if (statue.equals(VACATE_STATUE_PASSED)) {
			statueTxt = "审批通过";
		} else if (statue.equals(VACATE_STATUE_NOTPASSED)) {
			statueTxt = "审批未通过";
		} else if (statue.equals(VACATE_STATUE_CANCLED)) {
			statueTxt = "已撤销";
		}
		return statueTxt;
	}

	/**
	 * Each of the four known codes gets its own color; an unknown code leaves the TextView's
	 * current color.
	 */
	public static void changeTextColorbyStatus(String status, TextView approvalStatus) {
		if (status.equals(VACATE_STATUE_APPROVING)) {
			approvalStatus.setTextColor(Color.parseColor("#FFA500"));
		} else if (status.equals(VACATE_STATUE_PASSED)) {
			approvalStatus.setTextColor(Color.parseColor("#36d018"));
		} else if (status.equals(VACATE_STATUE_NOTPASSED)) {
			approvalStatus.setTextColor(Color.parseColor("#bc3232"));
		} else if (status.equals(VACATE_STATUE_CANCLED)) {
			approvalStatus.setTextColor(Color.parseColor("#999999"));
		}
	}
}
