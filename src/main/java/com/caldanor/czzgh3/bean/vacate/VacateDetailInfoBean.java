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

	public void setInt_id(String int_id) {
		this.int_id = int_id;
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

	public String getNext_verify_member_int_id() {
		return next_verify_member_int_id;
	}

	public void setNext_verify_member_int_id(String next_verify_member_int_id) {
		this.next_verify_member_int_id = next_verify_member_int_id;
	}

	public String getFormtype() {
		return formtype;
	}

	public void setFormtype(String formtype) {
		this.formtype = formtype;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
