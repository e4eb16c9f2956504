package com.caldanor.czzgh3.activity.HerFamily.bean;

/**
 * 入会申请
 */
public class AdmissionApplyBean {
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

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getUnion_full_name() {
		return union_full_name;
	}

	public void setUnion_full_name(String union_full_name) {
		this.union_full_name = union_full_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getPolitics_status() {
		return politics_status;
	}

	public void setPolitics_status(String politics_status) {
		this.politics_status = politics_status;
	}

	public String getHighest_hegree() {
		return highest_hegree;
	}

	public void setHighest_hegree(String highest_hegree) {
		this.highest_hegree = highest_hegree;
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

	public String getDept_verify_user_name() {
		return dept_verify_user_name;
	}

	public void setDept_verify_user_name(String dept_verify_user_name) {
		this.dept_verify_user_name = dept_verify_user_name;
	}

	public String getDept_verify_pass() {
		return dept_verify_pass;
	}

	public void setDept_verify_pass(String dept_verify_pass) {
		this.dept_verify_pass = dept_verify_pass;
	}

	public String getDept_verify_remark() {
		return dept_verify_remark;
	}

	public void setDept_verify_remark(String dept_verify_remark) {
		this.dept_verify_remark = dept_verify_remark;
	}
}
