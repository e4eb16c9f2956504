/*
 * Represents one notice that goes through approval. It inherits id, creation time and status
 * handling from ApprovalBean and adds author, title, content in two forms, type and a read flag,
 * all strings defaulting to empty.
 */
package com.caldanor.czzgh3.bean;

import java.io.Serializable;

/**
 * Re-listing Serializable changes nothing, since ApprovalBean already implements it. The inherited
 * transient formatters are rebuilt on demand after deserialization.
 */
public class NoticeBean extends ApprovalBean implements Serializable {
	/**
	 * The explicit id keeps serialized notices readable when fields are added to this class.
	 */
	private static final long serialVersionUID = -1804714849147625106L;
	/**
	 * These match the read constants in JianxunBean; isread starts empty and so matches neither.
	 */
	public static final String NOT_READ = "0";
	public static final String READ = "1";

	private String user_id = "";
	private String member_name = "";
	private String time_stamp = "";
	private String bulletin_content = "";
	private String txt_content = "";
	private String bulletin_type = "";
	private String bulletin_title = "";
	private String isread = "";
	private String username = "";

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTxt_content() {
		return txt_content;
	}

	public void setTxt_content(String txt_content) {
		this.txt_content = txt_content;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}

	public String getBulletin_content() {
		return bulletin_content;
	}

	public void setBulletin_content(String bulletin_content) {
		this.bulletin_content = bulletin_content;
	}

	public String getBulletin_type() {
		return bulletin_type;
	}

	public void setBulletin_type(String bulletin_type) {
		this.bulletin_type = bulletin_type;
	}

	public String getBulletin_title() {
		return bulletin_title;
	}

	public void setBulletin_title(String bulletin_title) {
		this.bulletin_title = bulletin_title;
	}

}
