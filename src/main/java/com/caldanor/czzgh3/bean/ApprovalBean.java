/*
 * Base for records that go through approval. It keeps an id, a creation time string and an integer
 * status code from 0 to 3, and turns them into status text, a date-only string and a text color. A
 * new instance starts at status 0.
 */
package com.caldanor.czzgh3.bean;

import android.graphics.Color;
import android.widget.TextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ApprovalBean implements Serializable {

	protected String int_id = "";
	public static int status_weishenpi = 0;
	public static int status_weitongguo = 1;
	public static int status_tongguo = 2;
	public static int status_chexiao = 3;
	private int status = status_weishenpi;

	private String create_time = "";
	/**
	 * Both formatters are transient, so a deserialized instance has them null; getCreate_time_form
	 * rebuilds them before use.
	 */
	private transient SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private transient SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Parses create_time with the full date-time pattern and reformats it with the date-only
	 * pattern. If parsing fails, including on the initial empty string, the stored text is
	 * returned unchanged.
	 */
	public String getCreate_time_form() {
		Date dat;
		if (sdf1 == null || sdf2 == null) {
			sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		}
		try {
			dat = sdf1.parse(create_time);
			return sdf2.format(dat);
		} catch (ParseException e) {
			e.printStackTrace();
			return create_time;
		}
	}

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Any code outside 0 to 3 falls back to the same text as status 0.
	 */
	public String getStatueStr() {
		String str = "审批中";
		if (status == status_weishenpi) {
			str = "审批中";
		} else if (status == status_tongguo) {
			str = "审批通过";
		} else if (status == status_weitongguo) {
			str = "审批未通过";
		} else if (status == status_chexiao) {
			str = "已撤销";
		}

		return str;
	}

	/**
	 * Sets a color for statuses 0, 1 and 2 only; for 3 or any other code the TextView keeps
	 * whatever color it already had.
	 */
	public void changeTextColorbyStatus(TextView tv) {
		if (status == status_weishenpi) {
			tv.setTextColor(Color.parseColor("#FFA500"));
		} else if (status == status_tongguo) {
			tv.setTextColor(Color.parseColor("#36d018"));
		} else if (status == status_weitongguo) {
			tv.setTextColor(Color.parseColor("#bc3232"));
		}
	}
}
