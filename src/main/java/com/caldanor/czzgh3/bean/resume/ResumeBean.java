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
	private String work_experience = "";

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHighest_hegree() {
		return highest_hegree;
	}

	public void setHighest_hegree(String highest_hegree) {
		this.highest_hegree = highest_hegree;
	}

	public String getJob_intension() {
		return job_intension;
	}

	public void setJob_intension(String job_intension) {
		this.job_intension = job_intension;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getWork_experience() {
		return work_experience;
	}

	public void setWork_experience(String work_experience) {
		this.work_experience = work_experience;
	}
}
