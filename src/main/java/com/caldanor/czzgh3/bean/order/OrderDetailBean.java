/*
 * Pairs a bespeak_id with a user_id, both defaulting to empty strings, and renders them as a
 * two-key JSON object with the values inserted unescaped.
 */
package com.caldanor.czzgh3.bean.order;

public class OrderDetailBean {
	
	private String bespeak_id = "";
	private String user_id = "";

	
	public String getUser_id() {
		return user_id;
	}


	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}


	public String getBespeak_id() {
		return bespeak_id;
	}


	public void setBespeak_id(String bespeak_id) {
		this.bespeak_id = bespeak_id;
	}


	public String toJson(){
		return "{\"bespeak_id\":\""+bespeak_id+"\",\"user_id\":\""+user_id+"\"}";
	}
	

}
