/*
 * One work experience entry with four text fields. It can be turned into an org.json object whose
 * keys match the field names.
 */
package com.caldanor.czzgh3.bean.resume;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一段工作经验
 */
public class GongzuojingyanBean implements Serializable {
	private String job_name = "";
	private String start_date = "";
	private String end_date = "";
	private String job_desc = "";

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getJob_desc() {
		return job_desc;
	}

	public void setJob_desc(String job_desc) {
		this.job_desc = job_desc;
	}

	/**
	 * Builds a fresh object on each call. put with these literal keys and String values does not
	 * throw, so the catch only logs, and a partly filled object would still be returned. A field
	 * set to null is dropped, because org.json removes the key when the value is null.
	 */
	public JSONObject getJSONObject() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("job_name", job_name);
			jo.put("start_date", start_date);
			jo.put("end_date", end_date);
			jo.put("job_desc", job_desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
