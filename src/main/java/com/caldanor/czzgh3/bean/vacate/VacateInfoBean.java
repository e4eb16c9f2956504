package com.caldanor.czzgh3.bean.vacate;

import java.io.Serializable;

/**
 * 审批单列表条目。ext 为表单内容 JSON 文本。
 */
public class VacateInfoBean implements Serializable {
	private String int_id = "";
	private String title = "";
	private String status = "";
	private String dept_name = "";
	private String create_time = "";
	private String member_int_id = "";
	private String formtype = "";
	private String ext = "";

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMember_int_id() {
		return member_int_id;
	}

	public void setMember_int_id(String member_int_id) {
		this.member_int_id = member_int_id;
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
}
