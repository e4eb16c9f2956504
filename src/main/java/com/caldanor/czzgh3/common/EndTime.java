/*
 * Holds one fixed reminder end time string in hour:minute form.
 */
package com.caldanor.czzgh3.common;

public class EndTime {
	//提醒时间的显示
	public static final String endTime = "09:30";
}
