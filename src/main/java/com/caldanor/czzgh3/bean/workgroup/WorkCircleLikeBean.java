/*
 * Records one like on a work-circle post: the liking member's id, name and name flag, plus the
 * post's id in workcircle_int_id, the same key WorkCircleCommentBean uses. All fields start as
 * empty strings and are never null until a setter stores null.
 */
package com.caldanor.czzgh3.bean.workgroup;

/**
 * 工作圈点赞
 */
public class WorkCircleLikeBean {
	private String member_id = "";
	private String member_name = "";
	private String nick_name_flag = "";
	private String workcircle_int_id = "";

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getNick_name_flag() {
		return nick_name_flag;
	}

	public void setNick_name_flag(String nick_name_flag) {
		this.nick_name_flag = nick_name_flag;
	}

	public String getWorkcircle_int_id() {
		return workcircle_int_id;
	}

	public void setWorkcircle_int_id(String workcircle_int_id) {
		this.workcircle_int_id = workcircle_int_id;
	}
}
