/*
 * Read-only approval list entry, Serializable so an entry can be passed whole. It shares int_id,
 * status, formtype and ext with VacateDetailInfoBean, adds a title, department name and time, and
 * lacks the next-approver field.
 */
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

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public String getDept_name() {
		return dept_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getMember_int_id() {
		return member_int_id;
	}

	public String getFormtype() {
		return formtype;
	}

	public String getExt() {
		return ext;
	}
}
