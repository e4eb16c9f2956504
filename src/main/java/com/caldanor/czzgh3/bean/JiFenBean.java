/*
 * Read-only pair of text values. The change amount is kept as text, not as a number.
 */
package com.caldanor.czzgh3.bean;

/**
 * 一次积分变动：说明与变动分值
 */
public class JiFenBean extends BaseBean {
	private String description = "";
	private String changePoints = "";

	public String getDescription() {
		return description;
	}

	public String getChangePoints() {
		return changePoints;
	}
}
