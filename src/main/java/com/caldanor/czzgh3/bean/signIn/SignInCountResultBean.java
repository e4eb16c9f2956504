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

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getAllTotal() {
		return allTotal;
	}

	public void setAllTotal(String allTotal) {
		this.allTotal = allTotal;
	}

	public String getMonthtotal() {
		return monthtotal;
	}

	public void setMonthtotal(String monthtotal) {
		this.monthtotal = monthtotal;
	}

	public String getIsSignedToday() {
		return isSignedToday;
	}

	public void setIsSignedToday(String isSignedToday) {
		this.isSignedToday = isSignedToday;
	}
}
