package com.caldanor.czzgh3.bean;

import java.io.Serializable;

public class SearchBean extends BaseBean implements Serializable{
	private String id="";
	/**
	 * 标题
	 */
	private String title_ik="";
	
	/**
	 * 内容
	 */
	private String content_ik="";
	
	/**
	 * 时间 
	 */
	private String time_dt="";
	
	/**
	 * 编码
	 */
	private String code_s="";
	
	/**
	 * 用户id
	 */
	private String userids_s="";
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle_ik() {
		return title_ik;
	}

	public void setTitle_ik(String title_ik) {
		this.title_ik = title_ik;
	}

	public String getContent_ik() {
		return content_ik;
	}

	public void setContent_ik(String content_ik) {
		this.content_ik = content_ik;
	}

	public String getTime_dt() {
		return time_dt;
	}

	public void setTime_dt(String time_dt) {
		this.time_dt = time_dt;
	}

	public String getCode_s() {
		return code_s;
	}

	public void setCode_s(String code_s) {
		this.code_s = code_s;
	}

	public String getUserids_s() {
		return userids_s;
	}

	public void setUserids_s(String userids_s) {
		this.userids_s = userids_s;
	}
}
