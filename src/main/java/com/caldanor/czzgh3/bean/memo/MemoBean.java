package com.caldanor.czzgh3.bean.memo;

import com.caldanor.czzgh3.bean.BaseBean;
import com.caldanor.czzgh3.utils.TimeFormatUtil;

import java.io.Serializable;

/**
 * Memo record. The getters for create_time, start_time, end_time and time_stamp return
 * TimeFormatUtil output, while the setters store the raw string. Copying through get/set can
 * change these values.
 */
public class MemoBean extends BaseBean implements Serializable {
	/**
	 * 备忘录id
	 */
	private String int_id = "";
	/**
		 * 备忘录状态 如果为已删除则不显示  默认为空
		 */
		private String stateflag = "";
	/**
     * 时间戳
     */
    private String time_stamp = "";
    /**
     * 创建时间
     */
    private String create_time = "";
    /**
     * 成员id
     */
    private String member_id = "";

	/**
		 * 备忘录标题
		 */
		private String memo_title = "";

	/**
	 * 备忘录内容
	 */
	private String memo_content = "";
	/**
	 * 日程开始时间
	 */
	private String start_time = "";
	/**
	 * 日程结束时间
	 */
	private String end_time = "";
	/**
	 * 会议id
	 */
	private String meetingid = "";
	/**
	 * 计划id
	 */
	private String planid = "";
	/**
	 * 接待id
	 */
	private String bespeakid ="";
	/**
	 * 生成提醒的时间
	 */
	private String alerttime = "";
	/**
	 * 此条备忘录的完成状态
	 */
	private String is_finshed ="";
	/**
	 * 备忘录类型：1为手机发布日程；0为后台日程
	 */
	private String memo_type ="";
	/**
	 * 提醒时间
	 */
	private String remindertime ="";
	/**
	 * 提前多少时间提醒
	 */
	private String early ="";
	private String foreign_id = "";
	
	public String getForeign_id() {
		return foreign_id;
	}

	public void setForeign_id(String foreign_id) {
		this.foreign_id = foreign_id;
	}

	public String getRemindertime() {
		return remindertime;
	}

	public void setRemindertime(String remindertime) {
		this.remindertime = remindertime;
	}

	public String getMeetingid() {
		return meetingid;
	}

	public void setMeetingid(String meetingid) {
		this.meetingid = meetingid;
	}

	public String getPlanid() {
		return planid;
	}

	public void setPlanid(String planid) {
		this.planid = planid;
	}

	public String getBespeakid() {
		return bespeakid;
	}

	public void setBespeakid(String bespeakid) {
		this.bespeakid = bespeakid;
	}

	public String getAlerttime() {
		return alerttime;
	}

	public void setAlerttime(String alerttime) {
		this.alerttime = alerttime;
	}

	public String getEarly() {
		return early;
	}

	public void setEarly(String early) {
		this.early = early;
	}

	public String getIs_finshed() {
		return is_finshed;
	}

	public void setIs_finshed(String is_finshed) {
		this.is_finshed = is_finshed;
	}

	public String getMemo_type() {
		return memo_type;
	}

	public void setMemo_type(String memo_type) {
		this.memo_type = memo_type;
	}

	/**
	 * Returns formatterS output, not the stored create_time.
	 */
	public String getCreate_time() {
        return TimeFormatUtil.formatterS(create_time);
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns formatterMin output, not the stored end_time.
     */
    public String getEnd_time() {
        return TimeFormatUtil.formatterMin(end_time);
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStateflag() {
		return stateflag;
	}

	public void setStateflag(String stateflag) {
		this.stateflag = stateflag;
	}


	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getMember_id() {
	return member_id;
}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMemo_content() {
		return memo_content;
	}

	public void setMemo_content(String memo_content) {
		this.memo_content = memo_content;
	}

	/**
	 * Returns formatterMin output. Comparisons on this getter see the formatted text, not the raw
	 * time_stamp.
	 */
	public String getTime_stamp() {
		return TimeFormatUtil.formatterMin(time_stamp);
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}

	/**
	 * Returns formatterMin output, not the stored start_time.
	 */
	public String getStart_time() {
		return TimeFormatUtil.formatterMin(start_time);
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}


		public String getMemo_title() {
			return memo_title;
		}

		public void setMemo_title(String memo_title) {
			this.memo_title = memo_title;
		}

}
