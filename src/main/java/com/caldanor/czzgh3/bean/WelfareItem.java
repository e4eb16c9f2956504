/*
 * Read-only record of one red envelope claim. The points are kept as text, so summing them needs a
 * parse first.
 */
package com.caldanor.czzgh3.bean;

/**
 * 红包领取记录（getRedEnvelopeList 的 resultList 一项）：领取人、所得积分、领取时间
 */
public class WelfareItem extends BaseBean {
	private String member_name = "";
	private String extract_point = "";
	private String create_time = "";

	public String getMember_name() {
		return member_name;
	}

	public String getExtract_point() {
		return extract_point;
	}

	public String getCreate_time() {
		return create_time;
	}
}
