/*
 * Collects registration fields through setters and turns the whole object into JSON text in
 * toJson.
 */
package com.caldanor.czzgh3.bean;

import com.google.gson.Gson;

/**
 * 注册信息，以 JSON 文本提交
 */
public class RegisterBean extends BaseBean {
	private String name = "";
	private String password = "";
	private String mobile = "";
	private String dept_id = "";
	private String nature = "";
	private String email = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Gson writes each field under its own name, so field names are the JSON keys and renaming one
	 * changes what is sent. Empty defaults are written as "" rather than left out, since Gson
	 * skips only nulls by default.
	 */
	public String toJson() {
		return new Gson().toJson(this);
	}
}
