/*
 * Read-only sign-in summary. The totals are text, so numeric use needs a parse, and an unset ""
 * makes Integer.parseInt throw NumberFormatException.
 */
package com.caldanor.czzgh3.bean.signIn;

/**
 * 签到统计。allTotal、monthtotal 为数字文本；isSignedToday 为 "1" 表示今日已签到。
 */
public class SignInCountResultBean {
	private String member_name = "";
	private String allTotal = "";
	private String monthtotal = "";
	private String isSignedToday = "";

	public String getMember_name() {
		return member_name;
	}

	public String getAllTotal() {
		return allTotal;
	}

	public String getMonthtotal() {
		return monthtotal;
	}

	public String getIsSignedToday() {
		return isSignedToday;
	}
}
