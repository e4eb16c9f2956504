/*
 * Plain holder of one approver's name, status text and time. All three default to empty strings
 * and can be changed through the setters.
 */
package com.caldanor.czzgh3.bean;

/**
 * 审批人及其审批状态
 */
public class ExamineBean extends BaseBean {
	private String name = "";
	private String statu = "";
	private String time = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
