/*
 * Read-only entry for one day of a week. The day, the points and the sign flag are all kept as
 * text.
 */
package com.caldanor.czzgh3.bean;

/**
 * 一周中某天的签到积分。signStatus："1" 已签到，"0" 未签到。
 */
public class JiFenWeekBean extends BaseBean {
	private String week = "";
	private String mark = "";
	private String signStatus = "";

	public String getWeek() {
		return week;
	}

	public String getMark() {
		return mark;
	}

	public String getSignStatus() {
		return signStatus;
	}
}
