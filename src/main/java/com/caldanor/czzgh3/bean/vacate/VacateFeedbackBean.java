/*
 * One step of an approval flow. The member fields, remark and time can be changed after creation,
 * but the id and status cannot, since they have no setters.
 */
package com.caldanor.czzgh3.bean.vacate;

/**
 * 审批流程中的一步：审批人、意见与状态
 */
public class VacateFeedbackBean {
	private String int_id = "";
	private String member_int_id = "";
	private String member_name = "";
	private String member_headurl = "";
	private String remark = "";
	/**
	 * Without a setter, a step built in code keeps "" here. Only the member, remark and time
	 * fields can be filled that way, so code reading status must allow for the empty value.
	 */
	private String status = "";
	private String create_time = "";

	public String getInt_id() {
		return int_id;
	}

	public String getMember_int_id() {
		return member_int_id;
	}

	public void setMember_int_id(String member_int_id) {
		this.member_int_id = member_int_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMember_headurl() {
		return member_headurl;
	}

	public void setMember_headurl(String member_headurl) {
		this.member_headurl = member_headurl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
