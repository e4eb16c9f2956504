/*
 * Leave form built on FormBean: it adds leave type, start and end times, days, reason, remark and
 * an isNianjia flag. It also redirects the id and the member-name lookup to its own fields.
 */
package com.caldanor.czzgh3.bean.form;

import com.caldanor.czzgh3.DingDingApplication;

import java.io.Serializable;

public class LeaveBean extends FormBean implements Serializable {
	public LeaveBean() {
	}

	public String getLeave_reason() {
		return leave_reason;
	}

	public void setLeave_reason(String leave_reason) {
		this.leave_reason = leave_reason;
	}

	public int getIsNianjia() {
		return isNianjia;
	}

	public void setIsNianjia(int isNianjia) {
		this.isNianjia = isNianjia;
	}

	private int isNianjia=1;
	/**
	 * Shadows FormBean's int_id. The overridden accessors below use this field, so calls through a
	 * FormBean reference see it too, while the inherited field keeps its initial "".
	 */
	private String int_id = "";
	/**
	 * Unlike int_id and leave_reason, these fields start as null, not "".
	 */
	private String leave_type;
	private String apply_user_id;
	private String start_time;
	private String end_time;
	private String remark;
	private String days;
	private String leave_reason = "";

	@Override
	public String getInt_id() {
		return int_id;
	}

	@Override
	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getLeave_type() {
		return leave_type;
	}

	public void setLeave_type(String leave_type) {
		this.leave_type = leave_type;
	}

	public String getApply_user_id() {
		return apply_user_id;
	}

	public void setApply_user_id(String apply_user_id) {
		this.apply_user_id = apply_user_id;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDays() {
		return days;
	}
	/**
	 * Appends the day unit to the raw text: days "3" gives "3天", and unset days (null) gives
	 * "null天".
	 */
	public String getDays_suf() {
		return days+"天";
	}

	public void setDays(String days) {
		this.days = days;
	}
	/**
	 * Keys the name lookup by apply_user_id instead of FormBean's member_int_id.
	 */
	@Override
	public String getMemberName(){
		return DingDingApplication.searchNameByAccount(apply_user_id);
	}

}
