/*
 * Holds one meal form as Serializable string fields on top of ApprovalBean. It covers a user; the
 * eat_time, eat_address, eat_company, eat_num and eat_standard details; a member and department it
 * is for; a verifier with a verify time; a reason; and a remark. Each id is stored beside its
 * display name, and nothing here keeps the two in step.
 */
package com.caldanor.czzgh3.bean.form;

import com.caldanor.czzgh3.bean.ApprovalBean;

import java.io.Serializable;

public class YongcanBean extends ApprovalBean implements Serializable {
	
	/**
	 * user_id goes with user_name and user_deptname. They are set one by one, so changing the id
	 * leaves the names as they were.
	 */
	private String user_id = "";
	private String eat_time = "";
	private String eat_address = "";
	private String eat_company = "";
	/**
	 * Kept as text like every other field; no number parsing or range check happens in this class.
	 */
	private String eat_num = "";
	private String eat_standard = "";
	/**
	 * for_member_id pairs with for_membername, and for_dept pairs with for_deptname; each id and
	 * its name are separate values set independently.
	 */
	private String for_member_id = "";
	private String for_dept = "";
	private String remark = "";
	private String user_name = "";
	private String user_deptname = "";
	private String for_membername = "";
	private String for_deptname = "";
	private String verify_username = "";
	private String reason = "";
	/**
	 * verify_userid, verify_username and verify_time are set one at a time through their own
	 * setters, and all start as empty strings.
	 */
	private String verify_userid = "";
	private String verify_time = "";
	

	
	public String getVerify_userid() {
		return verify_userid;
	}
	public void setVerify_userid(String verify_userid) {
		this.verify_userid = verify_userid;
	}
	public String getVerify_time() {
		return verify_time;
	}
	public void setVerify_time(String verify_time) {
		this.verify_time = verify_time;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getEat_time() {
		return eat_time;
	}
	public void setEat_time(String eat_time) {
		this.eat_time = eat_time;
	}
	public String getEat_address() {
		return eat_address;
	}
	public void setEat_address(String eat_address) {
		this.eat_address = eat_address;
	}
	public String getEat_company() {
		return eat_company;
	}
	public void setEat_company(String eat_company) {
		this.eat_company = eat_company;
	}
	public String getEat_num() {
		return eat_num;
	}
	public void setEat_num(String eat_num) {
		this.eat_num = eat_num;
	}
	public String getEat_standard() {
		return eat_standard;
	}
	public void setEat_standard(String eat_standard) {
		this.eat_standard = eat_standard;
	}
	public String getFor_member_id() {
		return for_member_id;
	}
	public void setFor_member_id(String for_member_id) {
		this.for_member_id = for_member_id;
	}
	public String getFor_dept() {
		return for_dept;
	}
	public void setFor_dept(String for_dept) {
		this.for_dept = for_dept;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_deptname() {
		return user_deptname;
	}
	public void setUser_deptname(String user_deptname) {
		this.user_deptname = user_deptname;
	}
	public String getFor_membername() {
		return for_membername;
	}
	public void setFor_membername(String for_membername) {
		this.for_membername = for_membername;
	}
	public String getFor_deptname() {
		return for_deptname;
	}
	public void setFor_deptname(String for_deptname) {
		this.for_deptname = for_deptname;
	}
	public String getVerify_username() {
		return verify_username;
	}
	public void setVerify_username(String verify_username) {
		this.verify_username = verify_username;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	

	
}
