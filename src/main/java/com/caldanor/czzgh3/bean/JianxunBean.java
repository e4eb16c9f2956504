/*
 * Holds one bulletin as string fields, namely read flag, timestamp, content, member, id, type and
 * title, with plain accessors and no other logic.
 */
package com.caldanor.czzgh3.bean;

import java.io.Serializable;

public class JianxunBean implements Serializable {

	/**
	 * These are the values meant for isread. A new instance holds an empty string, which equals
	 * neither constant, so checking against NOT_READ alone does not catch unset items.
	 */
	public static final String NOT_READ = "0";
	public static final String READ = "1";

	/**
	 * Compare with equals, since reference comparison of these strings would depend on interning.
	 */
	private String isread = "";
	private String time_stamp = "";
	private String bulletin_content = "";
	private String member_id = "";
	private String int_id = "";
	private String bulletin_type = "";
	private String bulletin_title = "";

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

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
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
