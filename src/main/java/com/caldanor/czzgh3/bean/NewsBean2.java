/*
 * Minimal read-only notice entry with only an id and a title, both defaulting to empty strings.
 */
package com.caldanor.czzgh3.bean;

/**
 * 通知列表条目（/infoNotice/list）
 */
public class NewsBean2 extends BaseBean {
	private String int_id = "";
	private String title = "";

	public String getInt_id() {
		return int_id;
	}

	public String getTitle() {
		return title;
	}
}
