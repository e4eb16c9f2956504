/*
 * Holds the list filter: a title, a time range, a list type and a status. It is Serializable, so
 * it can travel in an Intent or Bundle. Every field starts empty, which is the state with no
 * filter set.
 */
package com.caldanor.czzgh3.activity.HerFamily.bean;

import java.io.Serializable;

/**
 * 列表筛选条件
 */
public class SearchBean implements Serializable {
	private String title = "";
	private String start_time = "";
	private String end_time = "";
	private String list_type = "";
	private String my_status = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getList_type() {
		return list_type;
	}

	public void setList_type(String list_type) {
		this.list_type = list_type;
	}

	public String getMy_status() {
		return my_status;
	}

	public void setMy_status(String my_status) {
		this.my_status = my_status;
	}
}
