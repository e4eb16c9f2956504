/*
 * Extends UserBean with a contact's name, mobile and header, so one object carries both the
 * inherited user fields and the contact details. All three added fields default to empty strings
 * and can be set freely.
 */
package com.caldanor.czzgh3.bean.accountUserInfo;

import com.caldanor.czzgh3.bean.user.UserBean;

/**
 * 通讯录联系人（本地数据库一行）。int_id、account、head_url 来自 UserBean，
 * 查不到时字段保持空串。
 */
public class AccountUserInfoBean extends UserBean {
	private String name = "";
	private String mobile = "";
	private String header = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
