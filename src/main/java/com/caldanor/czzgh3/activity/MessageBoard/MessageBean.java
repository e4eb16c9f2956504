/*
 * Read-only record of one message-board message and its reply, read from server data by field
 * name. Every field starts as an empty string.
 */
package com.caldanor.czzgh3.activity.MessageBoard;

/**
 * 留言。type 为 "0".."3"，status："1" 已答复。
 */
public class MessageBean {
	private String int_id = "";
	private String title = "";
	private String content = "";
	private String create_time = "";
	private String type = "";
	private String status = "";
	/**
	 * The reply fields belong with status "1"; for other statuses they can stay empty.
	 */
	private String reply_date = "";
	private String reply_content = "";

	public String getInt_id() {
		return int_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getReply_date() {
		return reply_date;
	}

	public String getReply_content() {
		return reply_content;
	}
}
