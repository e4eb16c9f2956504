/*
 * Holds one bespeak record as strings, including its ids, state flag, timestamps, the two user
 * ids, matter, time and status. The booking user's display name is not stored: getBespeak_username
 * looks it up from bespeak_userId through the application instance each time. The booked user's
 * name, by contrast, is a plain stored field with its own setter.
 */
package com.caldanor.czzgh3.bean.order;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.bean.BaseBean;

import java.io.Serializable;

public class OrderBean extends BaseBean implements Serializable {

	/**
	 * Every field starts as an empty string, so getters return "" rather than null until a setter
	 * is called, unless a setter is given null.
	 */
	private String int_id = "";
	private String stateflag = "";
	private String time_stamp = "";
	private String create_time = "";
	private String bespeak_userId = "";
	private String bespeaked_userId = "";
	private String bespeaked_username = "";
	private String bespeak_matter = "";
	private String bespeak_time = "";
	private String status = "";

	
	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getStateflag() {
		return stateflag;
	}

	public void setStateflag(String stateflag) {
		this.stateflag = stateflag;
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

	public String getBespeak_userId() {
		return bespeak_userId;
	}

	public void setBespeak_userId(String bespeak_userId) {
		this.bespeak_userId = bespeak_userId;
	}

	public String getBespeaked_userId() {
		return bespeaked_userId;
	}

	public void setBespeaked_userId(String bespeaked_userId) {
		this.bespeaked_userId = bespeaked_userId;
	}

	public String getBespeak_matter() {
		return bespeak_matter;
	}

	public void setBespeak_matter(String bespeak_matter) {
		this.bespeak_matter = bespeak_matter;
	}

	public String getBespeak_time() {
		return bespeak_time;
	}

	public void setBespeak_time(String bespeak_time) {
		this.bespeak_time = bespeak_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * No field or setter backs this value; it is resolved on each call, so it follows the current
	 * bespeak_userId and whatever the application lookup returns at that moment.
	 */
	public String getBespeak_username() {
		DingDingApplication app=DingDingApplication.getInstance();
		return app.searchNameByAccount(bespeak_userId);
	}

	public String getBespeaked_username() {
		return bespeaked_username;
	}

	public void setBespeaked_username(String bespeaked_username) {
		this.bespeaked_username = bespeaked_username;
	}

	
}
