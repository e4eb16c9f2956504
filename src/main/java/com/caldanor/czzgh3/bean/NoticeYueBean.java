/*
 * Holds an id, a user name, a state flag and a read flag as four strings defaulting to empty, with
 * only accessors.
 */
package com.caldanor.czzgh3.bean;

import java.io.Serializable;

public class NoticeYueBean implements Serializable {

	private String stateflag = "";
	private String username = "";
	private String int_id = "";
	/**
	 * This is a string, not a boolean, so callers compare text values.
	 */
	private String is_read = "";

	public String getInt_id() {
		return int_id;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getStateflag() {
		return stateflag;
	}

	public void setStateflag(String stateflag) {
		this.stateflag = stateflag;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

}
