/*
 * Represents one duty-roster entry as strings: the day, member, remark, a shift type code and an
 * exchange role code. Its only logic turns the shift code into a label.
 */
package com.caldanor.czzgh3.bean;

public class DutyBean extends BaseBean {

	private String int_id = "";
	private String create_time = "";
	private String duty_day = "";
	private String username = "";
	private String remark = "";
	private String member_id = "";
	private String duty_type = "";// 类型（1：早晚班，2：午班，3：周末班）
	/**
	 * Defaults to "1", so a new entry carries exchange code 1 until it is set otherwise.
	 */
	private String exchange_type = "1";// 1：替换，2被替换

	public DutyBean() {
		super();
	}

	public String getDuty_type() {
		return duty_type;
	}

	/**
	 * The constant sits on the left of equals, so a null duty_type does not throw. Codes other
	 * than "1", "2" or "3", including null and empty, yield an empty string.
	 */
	public String getDuty_typeStr() {
		String type = "";
		if ("1".equals(duty_type)) {
			type = "早晚班";
		} else if ("2".equals(duty_type)) {
			type = "午班";
		} else if ("3".equals(duty_type)) {
			type = "周末班";
		}
		return type;
	}

	public void setDuty_type(String duty_type) {
		this.duty_type = duty_type;
	}

	public String getExchange_type() {
		return exchange_type;
	}

	public void setExchange_type(String exchange_type) {
		this.exchange_type = exchange_type;
	}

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

	public String getDuty_day() {
		return duty_day;
	}

	public void setDuty_day(String duty_day) {
		this.duty_day = duty_day;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
}
