/*
 * Holds one help centre entry as three text fields. Each starts as an empty string, so an unset
 * value reads "" rather than null.
 */
package com.caldanor.czzgh3.bean;

/**
 * 帮扶中心：名称、地址、电话
 */
public class HelperCnterBean extends BaseBean {
	private String title = "";
	private String adress = "";
	private String phone = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
