/*
 * Holds one car-use form as Serializable string fields on top of whatever ApprovalBean supplies.
 * These cover a user id, name, department name and dept_id; a use-car member id, name and
 * department name; start and end times; a reason; a form type; and a remark. Fields start as empty
 * strings and are stored exactly as given, with no check on times or ids.
 */
package com.caldanor.czzgh3.bean.form;

import com.caldanor.czzgh3.bean.ApprovalBean;

import java.io.Serializable;

public class CarBean extends ApprovalBean implements Serializable{
	/**
	 * Kept apart from user_id, and each has its own name and department fields, so the two ids can
	 * differ and setting one leaves the other untouched.
	 */
	private String use_car_member_id="";
	private String user_name="";
	private String user_deptname="";
	private String endtime="";
	private String remark="";
	private String starttime="";
	private String formtype="";
	private String user_id="";
	private String use_car_reason="";
	private String dept_id="";
	private String use_car_member_name="";
	/**
	 * Spelled with a user_car prefix, unlike use_car_member_id and use_car_member_name. Its getter
	 * and setter keep that spelling, so the name must stay as it is wherever it is matched by
	 * name.
	 */
	private String user_car_member_deptname="";
	public String getUse_car_member_id() {
		return use_car_member_id;
	}
	public void setUse_car_member_id(String use_car_member_id) {
		this.use_car_member_id = use_car_member_id;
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
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getFormtype() {
		return formtype;
	}
	public void setFormtype(String formtype) {
		this.formtype = formtype;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUse_car_reason() {
		return use_car_reason;
	}
	public void setUse_car_reason(String use_car_reason) {
		this.use_car_reason = use_car_reason;
	}
	public String getDept_id() {
		return dept_id;
	}
	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}
	public String getUse_car_member_name() {
		return use_car_member_name;
	}
	public void setUse_car_member_name(String use_car_member_name) {
		this.use_car_member_name = use_car_member_name;
	}
	public String getUser_car_member_deptname() {
		return user_car_member_deptname;
	}
	public void setUser_car_member_deptname(String user_car_member_deptname) {
		this.user_car_member_deptname = user_car_member_deptname;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	
	
}
