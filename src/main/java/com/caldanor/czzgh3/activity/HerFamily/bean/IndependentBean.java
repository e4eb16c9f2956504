package com.caldanor.czzgh3.activity.HerFamily.bean;

/**
 * 独立建会申请列表条目
 */
public class IndependentBean {
	private String int_id = "";
	private String area = "";
	private String street = "";
	private String community = "";
	private String union_name = "";
	private String start_time_ = "";
	private String end_time_ = "";
	private String task_end_time_ = "";

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getUnion_name() {
		return union_name;
	}

	public void setUnion_name(String union_name) {
		this.union_name = union_name;
	}

	public String getStart_time_() {
		return start_time_;
	}

	public void setStart_time_(String start_time_) {
		this.start_time_ = start_time_;
	}

	public String getEnd_time_() {
		return end_time_;
	}

	public void setEnd_time_(String end_time_) {
		this.end_time_ = end_time_;
	}

	public String getTask_end_time_() {
		return task_end_time_;
	}

	public void setTask_end_time_(String task_end_time_) {
		this.task_end_time_ = task_end_time_;
	}
}
