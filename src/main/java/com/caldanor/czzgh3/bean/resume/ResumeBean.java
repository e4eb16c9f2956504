/*
 * Resume record, Serializable so it can be passed whole. Every field is read-only except
 * work_experience, which can be replaced with new text.
 */
package com.caldanor.czzgh3.bean.resume;

import java.io.Serializable;

/**
 * 简历。work_experience 为工作经验 JSON 数组文本。
 */
public class ResumeBean implements Serializable {
	private String int_id = "";
	private String user_name = "";
	private String sex = "";
	private String birthday = "";
	private String highest_hegree = "";
	private String job_intension = "";
	private String skill = "";
	/**
	 * Held as raw text, so callers parse it into entries and write it back as a string. The
	 * default "" is not valid JSON array text, so a parser must handle the empty case.
	 */
	private String work_experience = "";

	public String getInt_id() {
		return int_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getHighest_hegree() {
		return highest_hegree;
	}

	public String getJob_intension() {
		return job_intension;
	}

	public String getSkill() {
		return skill;
	}

	public String getWork_experience() {
		return work_experience;
	}

	public void setWork_experience(String work_experience) {
		this.work_experience = work_experience;
	}
}
