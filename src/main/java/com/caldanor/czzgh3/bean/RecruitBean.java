/*
 * Carries one recruitment posting: who submitted it, their department and union, the jobs offered,
 * a headcount and the requirements in two forms. All are stored as strings that default to empty.
 * It extends the empty BaseBean and adds only accessors, so serialization covers exactly these
 * twelve fields.
 */
package com.caldanor.czzgh3.bean;

import java.io.Serializable;

/**
 * Serialization works even though BaseBean is not Serializable, because BaseBean has a no-argument
 * constructor and no state.
 */
public class RecruitBean extends BaseBean implements Serializable {

	private String int_id = "";
	private String time_stamp = "";
	private String create_time = "";
	private String user_id = "";
	private String user_name = "";
	private String dept_full_name = "";
	private String union_int_id = "";
	private String union_name = "";
	private String jobs = "";
	/**
	 * The headcount is kept as text and defaults to empty. A caller that needs a number must parse
	 * it, and Integer.parseInt on the empty default throws NumberFormatException.
	 */
	private String number_of_recruitment = "";// 工作岗位人数
	private String recruitment_requirements = "";
	/**
	 * This is stored separately from recruitment_requirements, and neither field is derived from
	 * the other in this class.
	 */
	private String recruitment_requirements_text = "";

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

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getDept_full_name() {
		return dept_full_name;
	}

	public void setDept_full_name(String dept_full_name) {
		this.dept_full_name = dept_full_name;
	}

	public String getUnion_int_id() {
		return union_int_id;
	}

	public void setUnion_int_id(String union_int_id) {
		this.union_int_id = union_int_id;
	}

	public String getUnion_name() {
		return union_name;
	}

	public void setUnion_name(String union_name) {
		this.union_name = union_name;
	}

	public String getJobs() {
		return jobs;
	}

	public void setJobs(String jobs) {
		this.jobs = jobs;
	}

	public String getNumber_of_recruitment() {
		return number_of_recruitment;
	}

	public void setNumber_of_recruitment(String number_of_recruitment) {
		this.number_of_recruitment = number_of_recruitment;
	}

	public String getRecruitment_requirements() {
		return recruitment_requirements;
	}

	public void setRecruitment_requirements(String recruitment_requirements) {
		this.recruitment_requirements = recruitment_requirements;
	}

	public String getRecruitment_requirements_text() {
		return recruitment_requirements_text;
	}

	public void setRecruitment_requirements_text(String recruitment_requirements_text) {
		this.recruitment_requirements_text = recruitment_requirements_text;
	}
	
}
