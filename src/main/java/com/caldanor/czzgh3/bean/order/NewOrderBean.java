/*
 * Holds the two user ids, the matter and the time of a new bespeak as strings and renders them as
 * a flat four-key JSON object; it matches EditOrderBean without bespeak_id.
 */
package com.caldanor.czzgh3.bean.order;

import org.apache.commons.lang.StringEscapeUtils;

import com.caldanor.czzgh3.bean.BaseBean;

import java.io.Serializable;

public class NewOrderBean extends BaseBean implements Serializable {
	private String bespeak_userId;
	private String bespeaked_userId;
	private String bespeak_matter;
	private String bespeak_time;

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
	
	/**
	 * The JSON is concatenated with each value quoted and escaped. A field that was never set
	 * becomes "null" in the output.
	 */
	public String toJson(){
		// Keys come out in the order bespeak_userId, bespeaked_userId, bespeak_matter,
		// bespeak_time, and escapeJava rewrites quotes, backslashes, control and non-ASCII
		// characters as backslash escapes that JSON parsers also read.
		return "{\"bespeak_userId\":\""+StringEscapeUtils.escapeJava(bespeak_userId)+"\",\"bespeaked_userId\":\""+StringEscapeUtils.escapeJava(bespeaked_userId)+"\",\"bespeak_matter\":\""+StringEscapeUtils.escapeJava(bespeak_matter)+"\",\"bespeak_time\":\""+StringEscapeUtils.escapeJava(bespeak_time)+"\"}";
	}
}
