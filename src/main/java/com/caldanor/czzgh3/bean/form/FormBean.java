/*
 * Base for form records: it stores an id, a member id, a status and a create time as strings. From
 * these it derives a date-only create time and a member name. The two per-instance date formatters
 * are transient, so they stay out of serialized state.
 */
package com.caldanor.czzgh3.bean.form;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.bean.BaseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormBean extends BaseBean {
	
	private String member_int_id="";
	private String int_id="";
	private String status="";
	private String create_time="";
	public String getCreate_time() {
		return create_time;
	}
	
	
	private transient SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
	private transient SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
	
	/**
	 * 格式 yyyy-MM-dd，解析失败时返回原值
	 */
	public String getCreate_time_form() {
		
		// A value shaped like yyyy-MM-dd HH:mm:ss comes back as its yyyy-MM-dd part, while a bare
		// yyyy-MM-dd value fails sdf1 and is returned as is. A null create_time throws a
		// NullPointerException, which this catch does not handle.
		try {
			Date date = sdf1.parse(create_time);
			return sdf2.format(date);
		} catch (ParseException e) {
		 e.printStackTrace();
		 return create_time;
		}
		
	}
	
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getInt_id() {
		return int_id;
	}
	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}
	public String getMember_int_id() {
		return member_int_id;
	}
	public void setMember_int_id(String member_int_id) {
		this.member_int_id = member_int_id;
	}
	/**
	 * Looks the name up on each call through DingDingApplication.searchNameByAccount, keyed by
	 * member_int_id; LeaveBean overrides this to key by apply_user_id instead.
	 */
	public String getMemberName(){
		return DingDingApplication.searchNameByAccount(member_int_id);
	}
	
	
	

}
