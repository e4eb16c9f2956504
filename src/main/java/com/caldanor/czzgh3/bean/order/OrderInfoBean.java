/*
 * Holds one bespeak record as strings: ids, state flag, timestamps, the two user ids, matter, time
 * and status. Neither party's display name is stored. Instead, getBespeak_username and
 * getBespeaked_name each look one up from the matching user id through the application instance on
 * every call.
 */
package com.caldanor.czzgh3.bean.order;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.bean.BaseBean;

import java.io.Serializable;

public class OrderInfoBean extends BaseBean implements Serializable {

	/**
	 * All fields start as empty strings, so a bean filled in only in part still returns "" rather
	 * than null from its other getters.
	 */
	private String int_id = "";
	private String stateflag = "";
	private String time_stamp = "";
	private String create_time = "";
	private String bespeak_userId = "";
	private String bespeaked_userId = "";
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
	 * Both name getters have no setter or backing field and read the lookup live, so changing a
	 * user id changes the name returned on the next call.
	 */
	public String getBespeak_username() {
		DingDingApplication app=DingDingApplication.getInstance();
		return app.searchNameByAccount(bespeak_userId);
	}

	public String getBespeaked_name() {
		DingDingApplication app=DingDingApplication.getInstance();
		return app.searchNameByAccount(bespeaked_userId);
	}
}
