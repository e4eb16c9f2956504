/*
 * Holds one points task as read-only strings, each defaulting to empty when the data leaves it
 * unset.
 */
package com.caldanor.czzgh3.activity.mine.bean;

/**
 * 积分任务
 */
public class IntegralTaskBean {
	private String task_name = "";
	private String task_desc = "";
	private String mark = "";

	public String getTask_name() {
		return task_name;
	}

	public String getTask_desc() {
		return task_desc;
	}

	public String getMark() {
		return mark;
	}
}
