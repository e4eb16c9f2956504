/*
 * Read-only holder for one membership application record, filled from parsed server data through
 * its field names. Every field starts as an empty string, so a key missing from the data reads as
 * "". Nothing here sets the fields, so the values can only come from whatever fills them by
 * reflection or field access.
 */
package com.caldanor.czzgh3.activity.HerFamily.bean;

/**
 * 入会申请
 */
public class AdmissionApplyBean {
	/**
	 * The field names follow the server's keys exactly, trailing underscores included. Renaming a
	 * field would stop it from being filled.
	 */
	private String int_id = "";
	private String union_full_name = "";
	private String user_name = "";
	private String sex = "";
	private String birthday = "";
	private String nation = "";
	private String politics_status = "";
	private String highest_hegree = "";
	private String start_time_ = "";
	private String end_time_ = "";
	private String dept_verify_user_name = "";
	private String dept_verify_pass = "";
	private String dept_verify_remark = "";

	public String getInt_id() {
		return int_id;
	}

	public String getUnion_full_name() {
		return union_full_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getNation() {
		return nation;
	}

	public String getPolitics_status() {
		return politics_status;
	}

	public String getHighest_hegree() {
		return highest_hegree;
	}

	public String getStart_time_() {
		return start_time_;
	}

	public String getEnd_time_() {
		return end_time_;
	}

	public String getDept_verify_user_name() {
		return dept_verify_user_name;
	}

	public String getDept_verify_pass() {
		return dept_verify_pass;
	}

	public String getDept_verify_remark() {
		return dept_verify_remark;
	}
}
