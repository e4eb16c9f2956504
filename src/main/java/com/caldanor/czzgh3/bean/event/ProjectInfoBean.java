/*
 * Holds one project record as Serializable string fields covering push, leader, telephone, comment
 * and status details, all starting as empty strings. Its identity is int_id alone, because equals
 * ignores every other field. List lookups such as contains or remove therefore match two beans
 * that share an int_id even when their content differs.
 */
package com.caldanor.czzgh3.bean.event;

import java.io.Serializable;

public class ProjectInfoBean implements Serializable {
	/**
	 * Every field starts as "" so getters return a non-null string unless a setter was given null.
	 */
	private String pushleader = "";
	private String create_time = "";
	private String callunit = "";
	private String int_id = "";
	private String pushid = "";
	private String telfrom = "";
	private String leadertime = "";
	private String recorder = "";
	private String leader = "";
	private String replycomments = "";
	private String comments = "";
	private String pushtype = "";
	private String telrecord = "";
	private String pushtime = "";
	private String text = "";
	private String time_stamp = "";
	private String pushman = "";
	private String status = "";
	private String commentstime = "";
	private String stateflag = "";
	private String teltime = "";
	private String srctype = "";

	public String getPushleader() {
		return pushleader;
	}

	public void setPushleader(String pushleader) {
		this.pushleader = pushleader;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCallunit() {
		return callunit;
	}

	public void setCallunit(String callunit) {
		this.callunit = callunit;
	}

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getPushid() {
		return pushid;
	}

	public void setPushid(String pushid) {
		this.pushid = pushid;
	}

	public String getTelfrom() {
		return telfrom;
	}

	public void setTelfrom(String telfrom) {
		this.telfrom = telfrom;
	}

	public String getLeadertime() {
		return leadertime;
	}

	public void setLeadertime(String leadertime) {
		this.leadertime = leadertime;
	}

	public String getRecorder() {
		return recorder;
	}

	public void setRecorder(String recorder) {
		this.recorder = recorder;
	}

	public String getLeader() {
		return leader;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

	public String getReplycomments() {
		return replycomments;
	}

	public void setReplycomments(String replycomments) {
		this.replycomments = replycomments;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getPushtype() {
		return pushtype;
	}

	public void setPushtype(String pushtype) {
		this.pushtype = pushtype;
	}

	public String getTelrecord() {
		return telrecord;
	}

	public void setTelrecord(String telrecord) {
		this.telrecord = telrecord;
	}

	public String getPushtime() {
		return pushtime;
	}

	public void setPushtime(String pushtime) {
		this.pushtime = pushtime;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}

	public String getPushman() {
		return pushman;
	}

	public void setPushman(String pushman) {
		this.pushman = pushman;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCommentstime() {
		return commentstime;
	}

	public void setCommentstime(String commentstime) {
		this.commentstime = commentstime;
	}

	public String getStateflag() {
		return stateflag;
	}

	public void setStateflag(String stateflag) {
		this.stateflag = stateflag;
	}

	public String getTeltime() {
		return teltime;
	}

	public void setTeltime(String teltime) {
		this.teltime = teltime;
	}

	public String getSrctype() {
		return srctype;
	}

	public void setSrctype(String srctype) {
		this.srctype = srctype;
	}

	/**
	 * Declared after the accessors but treated like the fields above: it starts as "" and is
	 * serialized with them.
	 */
	private String title = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Only int_id decides equality. A bean with int_id "17" and status "1" equals one with int_id
	 * "17" and status "2", while int_ids "17" and "017" are unequal because the comparison is on
	 * the exact text.
	 */
	@Override
	public boolean equals(Object o) {
		// A null argument never equals a bean; the instanceof check below would also reject it, so
		// this guard only makes that case explicit.
		if(o==null){
			return false;
		}
		if(!(o instanceof ProjectInfoBean)){
			return false;
		}
		// Calls equals on the argument's int_id, so that value must not be null there; it holds ""
		// from construction unless setInt_id(null) was called.
		return ((ProjectInfoBean)o).getInt_id().equals(int_id);
	}

	

}
