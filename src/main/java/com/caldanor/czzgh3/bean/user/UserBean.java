/*
 * Holds a user's identity and display fields, with a setter for each. It is the base class that
 * AccountUserInfoBean extends with contact fields.
 */
package com.caldanor.czzgh3.bean.user;

import com.caldanor.czzgh3.bean.BaseBean;

/**
 * 登录用户（登录接口 result 对象，本地缓存于 SharedPreferencesManager）
 */
public class UserBean extends BaseBean {
	/**
	 * Every field defaults to an empty string. A UserBean whose values were never filled therefore
	 * returns "" from each getter instead of null, and equality checks on these values do not need
	 * null guards.
	 */
	private String int_id = "";
	private String account = "";
	private String username = "";
	private String nick_name = "";
	private String nick_name_flag = "";
	private String user_type = "";
	private String head_url = "";

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getNick_name_flag() {
		return nick_name_flag;
	}

	public void setNick_name_flag(String nick_name_flag) {
		this.nick_name_flag = nick_name_flag;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
}
