/*
 * Holds one comment on a work-circle post: its own id, the post's id, the text, the creation time,
 * and the commenting member and addressed member, each with a name and a name flag. Every field
 * starts as an empty string, so a getter returns "" rather than null until a setter stores
 * something else.
 */
package com.caldanor.czzgh3.bean.workgroup;

/**
 * 工作圈评论。*_nick_name_flag 为 "1" 时显示花名。
 */
public class WorkCircleCommentBean {
	/**
	 * The comment's own id; workcircle_int_id links it to its post, the same key
	 * WorkCircleLikeBean uses.
	 */
	private String int_id = "";
	private String workcircle_int_id = "";
	private String content = "";
	private String create_time = "";
	/**
	 * The from_* fields describe the member who wrote the comment.
	 */
	private String from_member_id = "";
	private String from_member_name = "";
	/**
	 * Compared as a string, so only the exact text "1" switches to the nickname.
	 */
	private String from_nick_name_flag = "";
	/**
	 * The to_* fields describe the member the comment is addressed to.
	 */
	private String to_member_id = "";
	private String to_member_name = "";
	private String to_nick_name_flag = "";

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getWorkcircle_int_id() {
		return workcircle_int_id;
	}

	public void setWorkcircle_int_id(String workcircle_int_id) {
		this.workcircle_int_id = workcircle_int_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getFrom_member_id() {
		return from_member_id;
	}

	public void setFrom_member_id(String from_member_id) {
		this.from_member_id = from_member_id;
	}

	public String getFrom_member_name() {
		return from_member_name;
	}

	public void setFrom_member_name(String from_member_name) {
		this.from_member_name = from_member_name;
	}

	public String getFrom_nick_name_flag() {
		return from_nick_name_flag;
	}

	public void setFrom_nick_name_flag(String from_nick_name_flag) {
		this.from_nick_name_flag = from_nick_name_flag;
	}

	public String getTo_member_id() {
		return to_member_id;
	}

	public void setTo_member_id(String to_member_id) {
		this.to_member_id = to_member_id;
	}

	public String getTo_member_name() {
		return to_member_name;
	}

	public void setTo_member_name(String to_member_name) {
		this.to_member_name = to_member_name;
	}

	public String getTo_nick_name_flag() {
		return to_nick_name_flag;
	}

	public void setTo_nick_name_flag(String to_nick_name_flag) {
		this.to_nick_name_flag = to_nick_name_flag;
	}
}
