/*
 * Holds one fixed schedule title, equal to the title in SchedhleItem.
 */
package com.caldanor.czzgh3.common;

public class ScheduleTitle {
	
	public static final String  scheduleTitle = "体检";

}
