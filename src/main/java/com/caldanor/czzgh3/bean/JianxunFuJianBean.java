/*
 * Describes one file attached to a bulletin and linked to it through bulletin_int_id, with its web
 * path, name, size, state flag and a download result string. All ten fields default to an empty
 * string, so getters return null only if a setter stored null.
 */
package com.caldanor.czzgh3.bean;

import java.io.Serializable;

public class JianxunFuJianBean implements Serializable {

	/**
	 * A fixed stream id keeps serialized instances readable after fields are added, whereas
	 * changing this value makes previously written data fail to deserialize.
	 */
	private static final long serialVersionUID = -8517075978101002404L;

	private String create_time = "";
	private String stateflag = "";
	private String int_id = "";
	private String bulletin_int_id = "";
	private String member_id = "";
	private String file_web_path = "";
	private String time_stamp = "";
	/**
	 * The size is kept as text; no unit handling or numeric parsing happens in this class.
	 */
	private String file_size = "";
	private String file_name = "";
	private String down_result = "";
	
	public String getFile_web_path() {
		return file_web_path;
	}

	public void setFile_web_path(String file_web_path) {
		this.file_web_path = file_web_path;
	}

	public String getDown_result() {
		return down_result;
	}

	public void setDown_result(String down_result) {
		this.down_result = down_result;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStateflag() {
		return stateflag;
	}

	public void setStateflag(String stateflag) {
		this.stateflag = stateflag;
	}

	public String getBulletin_int_id() {
		return bulletin_int_id;
	}

	public void setBulletin_int_id(String bulletin_int_id) {
		this.bulletin_int_id = bulletin_int_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}
}
