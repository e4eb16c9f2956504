/*
 * Read-only official document record, Serializable so it can be passed whole. It carries an HTML
 * body and a separate text content field, plus the approval state as a string.
 */
package com.caldanor.czzgh3.bean.gongwen;

import java.io.Serializable;

/**
 * 公文。is_pass："0" 驳回，"1" 通过，"2" 审批中，"3" 已发送；document_content 为 HTML。
 */
public class DocumentDto implements Serializable {
	private String int_id = "";
	private String member = "";
	private String username = "";
	private String di = "";
	private String hao = "";
	private String reason = "";
	private String send_date = "";
	private String create_time = "";
	/**
	 * This is text, so checks must compare strings such as "1", not numbers. An unset value is ""
	 * and matches none of the listed states.
	 */
	private String is_pass = "";
	private String institution = "";
	private String company = "";
	private String document_content = "";
	private String txt_content = "";

	public String getInt_id() {
		return int_id;
	}

	public String getMember() {
		return member;
	}

	public String getUsername() {
		return username;
	}

	public String getDi() {
		return di;
	}

	public String getHao() {
		return hao;
	}

	public String getReason() {
		return reason;
	}

	public String getSend_date() {
		return send_date;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getIs_pass() {
		return is_pass;
	}

	public String getInstitution() {
		return institution;
	}

	public String getCompany() {
		return company;
	}

	public String getDocument_content() {
		return document_content;
	}

	public String getTxt_content() {
		return txt_content;
	}
}
