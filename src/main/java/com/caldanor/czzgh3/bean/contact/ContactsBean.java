/*
 * Read-only contact node holding an id, name and type plus mobile, account and head_url. All six
 * default to empty strings, so an unset one reads "".
 */
package com.caldanor.czzgh3.bean.contact;

/**
 * 通讯录节点：部门（type "dept"）或成员（"member"）
 */
public class ContactsBean {
	private String int_id = "";
	private String name = "";
	private String type = "";
	private String mobile = "";
	private String account = "";
	private String head_url = "";

	public String getInt_id() {
		return int_id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAccount() {
		return account;
	}

	public String getHead_url() {
		return head_url;
	}
}
