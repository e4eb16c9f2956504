/*
 * Overtime form built on FormBean: it stores overtime_type, overtime_time, overtime_length,
 * shijianduan, duihuanfangshi, start and end times and a remark as strings. It also turns
 * shijianduan and overtime_length into display text.
 */
package com.caldanor.czzgh3.bean.form;

import java.io.Serializable;

public class OverTimeBean extends FormBean implements Serializable{
	
	//加班类型
	public static final String overtime_type_gongzuori="1";
	/**
	 * These codes are strings, not ints, so compare them with equals against the stored fields, as
	 * getShijianduanStr does with shijianduan_19.
	 */
	public static final String overtime_type_xiuxiri="2";
	
	//时间段
	public static final String shijianduan_19="1";
	public static final String shijianduan_22="2";
	
	//兑换方式
	public static final String duihuanfangshi_gongzi="1";
	public static final String duihuanfangshi_tiaoxiu="2";
	
	//加班时长
	public static final String bantian="1";
	public static final String quantian="2";

	 private String overtime_type="";
	 private String remark="";
     private String overtime_time="";
     private String overtime_length="";
     private String shijianduan="";
     private String duihuanfangshi="";
	 private String starttime="";
	 private String endtime="";

	public String getDuihuanfangshi() {
		return duihuanfangshi;
	}

	public void setDuihuanfangshi(String duihuanfangshi) {
		this.duihuanfangshi = duihuanfangshi;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	
	public String getShijianduan() {
		return shijianduan;
	}
	
	/**
	 * Only an exact "1" gives "19:00~22:00". Every other value, including "2", "" and null, gives
	 * "22:00以后", so an unset slot shows as the later one.
	 */
	public String getShijianduanStr() {
		if(shijianduan_19.equals(shijianduan))return "19:00~22:00";
		return "22:00以后";
	}


	public void setShijianduan(String shijianduan) {
		this.shijianduan = shijianduan;
	}

	public String getOvertime_type() {
		return overtime_type;
	}

	public void setOvertime_type(String overtime_type) {
		this.overtime_type = overtime_type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOvertime_time() {
		return overtime_time;
	}

	public void setOvertime_time(String overtime_time) {
		this.overtime_time = overtime_time;
	}

	public String getOvertime_length() {
		return overtime_length;
	}
	/**
	 * Appends the day unit to the raw text: "1" gives "1天", and an unset length ("") gives just
	 * "天".
	 */
	public String getOvertime_length_suf(){
		return overtime_length+"天";
	}

	public void setOvertime_length(String overtime_length) {
		this.overtime_length = overtime_length;
	}
     
     

}
