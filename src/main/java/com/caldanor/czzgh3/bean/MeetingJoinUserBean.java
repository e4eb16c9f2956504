/*
 * Read-only record of one meeting participant. The receipt state is text, so checks on it must be
 * string comparisons.
 */
package com.caldanor.czzgh3.bean;

/**
 * 会议参会人。recepit_state："0".."3"；head_url 为完整地址。
 */
public class MeetingJoinUserBean extends BaseBean {
	private String username = "";
	private String recepit_state = "";
	private String head_url = "";

	public String getUsername() {
		return username;
	}

	public String getRecepit_state() {
		return recepit_state;
	}

	public String getHead_url() {
		return head_url;
	}
}
