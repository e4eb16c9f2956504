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
	private String is_pass = "";
	private String institution = "";
	private String company = "";
	private String document_content = "";
	private String txt_content = "";

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDi() {
		return di;
	}

	public void setDi(String di) {
		this.di = di;
	}

	public String getHao() {
		return hao;
	}

	public void setHao(String hao) {
		this.hao = hao;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getSend_date() {
		return send_date;
	}

	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getIs_pass() {
		return is_pass;
	}

	public void setIs_pass(String is_pass) {
		this.is_pass = is_pass;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDocument_content() {
		return document_content;
	}

	public void setDocument_content(String document_content) {
		this.document_content = document_content;
	}

	public String getTxt_content() {
		return txt_content;
	}

	public void setTxt_content(String txt_content) {
		this.txt_content = txt_content;
	}
}
