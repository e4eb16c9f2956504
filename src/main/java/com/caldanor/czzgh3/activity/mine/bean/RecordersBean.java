/*
 * Holds one points-record entry as read-only strings that default to empty when the data leaves
 * them unset.
 */
package com.caldanor.czzgh3.activity.mine.bean;

/**
 * 积分记录
 */
public class RecordersBean {
	private String task_name = "";
	private String create_time = "";
	private String mark = "";

	public String getTask_name() {
		return task_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getMark() {
		return mark;
	}
}
