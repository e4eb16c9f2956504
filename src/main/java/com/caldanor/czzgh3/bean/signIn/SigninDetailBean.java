/*
 * Read-only record of one sign event. The address, time and coordinates are text, while sign_type
 * is an int that reads 0 when unset and so matches neither listed type.
 */
package com.caldanor.czzgh3.bean.signIn;

/**
 * 一次签到记录。sign_type：1 签到，2 签退；create_time 格式 "yyyy-MM-dd HH:mm:ss"。
 */
public class SigninDetailBean {
	private String address = "";
	private String create_time = "";
	private String lat = "";
	private String lng = "";
	private int sign_type;

	public String getAddress() {
		return address;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public int getSign_type() {
		return sign_type;
	}
}
