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

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public int getSign_type() {
		return sign_type;
	}

	public void setSign_type(int sign_type) {
		this.sign_type = sign_type;
	}
}
