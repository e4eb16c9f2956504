/*
 * A fixed schedule entry: a title plus start and end time strings thirty minutes apart.
 */
package com.caldanor.czzgh3.common;

public class SchedhleItem {
	public static final String scheduleTitle = "体检";
	public static final String startTime = "09:00";
	public static final String endTime = "09:30";
}
