/*
 * Carries one generic record as plain string properties: id, timestamps, title, content in two
 * forms, author, attached file ids, a type string and read and receipt flags. Every flag and id
 * stays a string, so callers compare text values rather than numbers or booleans.
 */
package com.caldanor.czzgh3.bean;

import java.io.Serializable;

/**
 * Serialization works although BaseBean is not Serializable, because BaseBean has a no-argument
 * constructor and no state to restore.
 */
public class CurrencyBean extends BaseBean implements Serializable{

	private String int_id = "";
	private String time_stamp = "";
	private String create_time = "";
	private String title = "";
	private String content = "";
	private String txt_content = "";
	private String user_id = "";
	/**
	 * All attached file ids are held in one string; this class stores it whole and never splits
	 * it.
	 */
	private String file_ids = "";
	private String skills_type = "";
	private String user_name = "";
	private String is_read = "";
	/**
	 * This is the only field without an empty-string default, so getIs_receipt returns null until
	 * the setter runs.
	 */
	private String is_receipt;

	public String getIs_receipt() {
		return is_receipt;
	}

	public void setIs_receipt(String is_receipt) {
		this.is_receipt = is_receipt;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getFile_ids() {
		return file_ids;
	}

	public void setFile_ids(String file_ids) {
		this.file_ids = file_ids;
	}

	public String getSkills_type() {
		return skills_type;
	}

	public void setSkills_type(String skills_type) {
		this.skills_type = skills_type;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
