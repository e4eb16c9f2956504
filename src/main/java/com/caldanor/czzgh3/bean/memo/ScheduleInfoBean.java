package com.caldanor.czzgh3.bean.memo;

import java.io.Serializable;

/**
 * No field has a default, so unset fields are null, unlike the memo beans which start at "".
 * MemoAdapter null-checks only start_time.
 */
public class ScheduleInfoBean implements Serializable {
	private String int_id; // 备忘录ID 一般为日程的int_id
	private String create_time; // 创建时间 默认当前时间 不显示
	private String todo_title; // 标题
	private String todo_content; // 内容
	/**
	 * MemoAdapter shows characters 11–16 as HH:mm, so it expects "yyyy-MM-dd HH:mm:ss" text,
	 * optionally ending in ".0".
	 */
	private String start_time; // 开始时间
	private String end_time; // 结束时间
	private String member_int_id; // 成员ID
	private String foreign_id; // 外部关联id
	private String todo_type; // 代办类型
	/**
	 * Both is_read (0/1 per its note) and is_finished are kept. MemoAdapter reads neither.
	 */
	private String is_read; // 是否已经完成 0否 1是
	private String warning_num; // 是否提醒 默认0 不显示
	private String is_finished;

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getTodo_title() {
		return todo_title;
	}

	public void setTodo_title(String todo_title) {
		this.todo_title = todo_title;
	}

	public String getTodo_content() {
		return todo_content;
	}

	public void setTodo_content(String todo_content) {
		this.todo_content = todo_content;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getMember_int_id() {
		return member_int_id;
	}

	public void setMember_int_id(String member_int_id) {
		this.member_int_id = member_int_id;
	}

	public String getForeign_id() {
		return foreign_id;
	}

	public void setForeign_id(String foreign_id) {
		this.foreign_id = foreign_id;
	}

	public String getTodo_type() {
		return todo_type;
	}

	public void setTodo_type(String todo_type) {
		this.todo_type = todo_type;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getWarning_num() {
		return warning_num;
	}

	public void setWarning_num(String warning_num) {
		this.warning_num = warning_num;
	}

	public String getIs_finished() {
		return is_finished;
	}

	public void setIs_finished(String is_finished) {
		this.is_finished = is_finished;
	}

}
