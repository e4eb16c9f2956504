/*
 * Read-only detail of one approval form: the applicant, the id of the member who must approve
 * next, the form type and the form body. Every field is a string, status included, so checks
 * compare text.
 */
package com.caldanor.czzgh3.bean.vacate;

/**
 * 审批单详情。ext 为表单内容 JSON 文本，status 为 "0".."3"。
 */
public class VacateDetailInfoBean {
	private String int_id = "";
	private String member_int_id = "";
	private String member_name = "";
	private String next_verify_member_int_id = "";
	private String formtype = "";
	private String ext = "";
	private String status = "";

	public String getInt_id() {
		return int_id;
	}

	public String getMember_int_id() {
		return member_int_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public String getNext_verify_member_int_id() {
		return next_verify_member_int_id;
	}

	public String getFormtype() {
		return formtype;
	}

	public String getExt() {
		return ext;
	}

	public String getStatus() {
		return status;
	}
}
