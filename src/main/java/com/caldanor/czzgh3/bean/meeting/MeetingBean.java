package com.caldanor.czzgh3.bean.meeting;

import com.caldanor.czzgh3.bean.ApprovalBean;

/**
 * Meeting record with every field held as a string. Unset flags default to "1", status_1 to "0",
 * and the rest to "".
 */
public class MeetingBean extends ApprovalBean {

	private static final long serialVersionUID = 3731571783333457444L;

	private String is_message_notice = "1";// 短信通知
	private String meeting_name = "";// 会议标题
	private String stateflag = "1";// 状态标志 (1：可用 0:不可用)
	private String begin_time = "";// 开始时间
	private String attend_userids = "";// 参会人员IDS(按逗号隔开)
	private String attend_user_names = "";// 参会人员(按逗号隔开)
	private String time_stamp = "";// 时间戳
	private String meeting_userid = "";// 发起人
	private String meeting_spot = "";// 会议地址
	private String is_system_notice = "1";// 系统提示
	private String meeting_content = "";// 会议内容
	private String meeting_user_name = "";// 发布人
	/**
	 * Takes the values of the three constants below: "0" initiated, "1" archived, "3" cancelled.
	 */
	private String status_1 = "0";// 必填 0 通知 1已归档 3已取消

	public static final String status_faqide = "0";// 服务器发起的状态
	public static final String status_yiquxiao = "3";// 已取消（服务器）
	public static final String status_yiguanbi = "1";// 已归档（服务器）

	public String getStatus_1() {
		return status_1;
	}

	public void setStatus_1(String status_1) {
		this.status_1 = status_1;
	}

	public String getAttend_user_names() {
		return attend_user_names;
	}

	public void setAttend_user_names(String attend_user_names) {
		this.attend_user_names = attend_user_names;
	}

	public String getIs_message_notice() {
		return is_message_notice;
	}

	public void setIs_message_notice(String is_message_notice) {
		this.is_message_notice = is_message_notice;
	}

	public String getMeeting_name() {
		return meeting_name;
	}

	public void setMeeting_name(String meeting_name) {
		this.meeting_name = meeting_name;
	}

	public String getStateflag() {
		return stateflag;
	}

	public void setStateflag(String stateflag) {
		this.stateflag = stateflag;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getAttend_userids() {
		return attend_userids;
	}

	public void setAttend_userids(String attend_userids) {
		this.attend_userids = attend_userids;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}

	public String getMeeting_userid() {
		return meeting_userid;
	}

	public void setMeeting_userid(String meeting_userid) {
		this.meeting_userid = meeting_userid;
	}

	public String getMeeting_spot() {
		return meeting_spot;
	}

	public void setMeeting_spot(String meeting_spot) {
		this.meeting_spot = meeting_spot;
	}

	public String getIs_system_notice() {
		return is_system_notice;
	}

	public void setIs_system_notice(String is_system_notice) {
		this.is_system_notice = is_system_notice;
	}

	public String getMeeting_content() {
		return meeting_content;
	}

	public void setMeeting_content(String meeting_content) {
		this.meeting_content = meeting_content;
	}

	public String getMeeting_user_name() {
		return meeting_user_name;
	}

	public void setMeeting_user_name(String meeting_user_name) {
		this.meeting_user_name = meeting_user_name;
	}

	/**
	 * Equality depends only on int_id from ApprovalBean. Two beans with the same id but different
	 * titles, times or attendees compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof MeetingBean)) {
			return false;
		}
		MeetingBean m = (MeetingBean) o;
		// Calls getInt_id() on the other bean and compares it with this bean's int_id field.
		return m.getInt_id().equals(int_id);
	}

}
