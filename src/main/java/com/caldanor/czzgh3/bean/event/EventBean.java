/*
 * Holds one to-do event as plain string fields plus an int unread count. Every string starts as an
 * empty string, so getters return "" rather than null until a setter stores something else.
 */
package com.caldanor.czzgh3.bean.event;

import com.caldanor.czzgh3.utils.Utils;

public class EventBean {
	/**
	 * Plain counter with no link to isread in this class; it starts at 0 and changes only through
	 * setNoReadNum.
	 */
	private int noReadNum=0;//未读数量
	private String todo_type="";
	private String int_id="";
	private String todo_title="";
	private String isread="";
	private String member_id="";
	private String time_stamp="";
	private String todo_content="";
	

	
	public int getNoReadNum() {
		return noReadNum;
	}
	public void setNoReadNum(int noReadNum) {
		this.noReadNum = noReadNum;
	}
	public String getTodo_type() {
		return todo_type;
	}
	public int getTodo_typeInt() {
	 return Utils.parseStringToInt(todo_type);
	}
	public void setTodo_type(String todo_type) {
		this.todo_type = todo_type;
	}
	public String getInt_id() {
		return int_id;
	}
	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}
	public String getIsread() {
		return isread;
	}
	public void setIsread(String isread) {
		this.isread = isread;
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
	

	
}
