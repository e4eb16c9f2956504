/*
 * Read-only holder for one question-and-answer entry. It is Serializable, so an entry can be
 * passed as a whole.
 */
package com.caldanor.czzgh3.bean;

import java.io.Serializable;

/**
 * 问答条目，content 为 HTML
 */
public class JMWDItem extends BaseBean implements Serializable {
	private String int_id = "";
	private String title = "";
	private String content = "";

	public String getInt_id() {
		return int_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
