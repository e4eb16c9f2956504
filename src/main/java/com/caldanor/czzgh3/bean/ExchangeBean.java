/*
 * Records a request to exchange days for pay or time off: the applicant, month, chosen exchange
 * type, approval status and day count. Besides accessors, it turns the exchange type into a label
 * and resolves the applicant's display name through the application class.
 */
package com.caldanor.czzgh3.bean;

import com.caldanor.czzgh3.DingDingApplication;

import java.io.Serializable;

public class ExchangeBean extends BaseBean implements Serializable {

	private String int_id = "";
	private String create_time = "";
	private String exchange_time = "";
	private String exchange_month = "";
	private String apply_user_id = "";
	private String username = "";
	private String exchange_type = "";// 兑换成工资或者调休（1：工资，2：调休）
	private String status = "0";// 将工资或调休批准（0：没有，1：同意）
	private long days = 0;

	public ExchangeBean() {
		super();
	}

	public String getExchange_time() {
		return exchange_time;
	}

	public void setExchange_time(String exchange_time) {
		this.exchange_time = exchange_time;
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

	public String getExchange_month() {
		return exchange_month;
	}

	public void setExchange_month(String exchange_month) {
		this.exchange_month = exchange_month;
	}

	public String getApply_user_id() {
		return apply_user_id;
	}

	public void setApply_user_id(String apply_user_id) {
		this.apply_user_id = apply_user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getExchange_type() {
		return exchange_type;
	}

	/**
	 * Constant-first equals keeps a null exchange_type from throwing. Anything other than "1" or
	 * "2", including the initial empty string, gives the not-exchanged label.
	 */
	public String getExchange_type_str() {
		String type = "未兑换";
		if ("1".equals(exchange_type)) {
			type = "工资";
		} else if ("2".equals(exchange_type)) {
			type = "假期";
		}
		return type;
	}

	public void setExchange_type(String exchange_type) {
		this.exchange_type = exchange_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getDays() {
		return days;
	}

	public void setDays(long days) {
		this.days = days;
	}

	/**
	 * Looks the name up from apply_user_id on every call instead of returning the stored username
	 * field.
	 */
	public String getMemberName() {
		return DingDingApplication.searchNameByAccount(apply_user_id);
	}
}
