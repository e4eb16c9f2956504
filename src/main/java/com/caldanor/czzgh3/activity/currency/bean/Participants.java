/*
 * Serializable value object for one leave record. It holds eight strings: call_user_name,
 * call_user_job_name and call_user_sex; the instead_user name, job name, sex and phone number; and
 * leave_reason. Each field has a plain getter and setter.
 */
package com.caldanor.czzgh3.activity.currency.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets whole records be put into Intent extras or Bundles, and every
 * field it holds is a String.
 */
public class Participants implements Serializable {
	private String call_user_name;
	private String call_user_job_name;
	private String call_user_sex;
	private String instead_user_name;
	private String instead_user_job_name;
	private String instead_user_sex;
	/**
	 * Only the instead_user side carries a phone number; the call_user side has none.
	 */
	private String instead_user_phone_num;
	private String leave_reason;
	/**
	 * Getters return null for any field that has not been set, because no defaults are assigned.
	 */
	public String getCall_user_name() {
		return call_user_name;
	}
	public void setCall_user_name(String call_user_name) {
		this.call_user_name = call_user_name;
	}
	public String getCall_user_job_name() {
		return call_user_job_name;
	}
	public void setCall_user_job_name(String call_user_job_name) {
		this.call_user_job_name = call_user_job_name;
	}
	public String getCall_user_sex() {
		return call_user_sex;
	}
	public void setCall_user_sex(String call_user_sex) {
		this.call_user_sex = call_user_sex;
	}
	public String getInstead_user_name() {
		return instead_user_name;
	}
	public void setInstead_user_name(String instead_user_name) {
		this.instead_user_name = instead_user_name;
	}
	public String getInstead_user_job_name() {
		return instead_user_job_name;
	}
	public void setInstead_user_job_name(String instead_user_job_name) {
		this.instead_user_job_name = instead_user_job_name;
	}
	public String getInstead_user_sex() {
		return instead_user_sex;
	}
	public void setInstead_user_sex(String instead_user_sex) {
		this.instead_user_sex = instead_user_sex;
	}
	public String getInstead_user_phone_num() {
		return instead_user_phone_num;
	}
	public void setInstead_user_phone_num(String instead_user_phone_num) {
		this.instead_user_phone_num = instead_user_phone_num;
	}
	public String getLeave_reason() {
		return leave_reason;
	}
	public void setLeave_reason(String leave_reason) {
		this.leave_reason = leave_reason;
	}

	
	
}
