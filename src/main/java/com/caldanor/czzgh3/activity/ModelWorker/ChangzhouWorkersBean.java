/*
 * One news section: a title, a source type, and its articles kept as unparsed JSON text to be
 * parsed later by the reader.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

/**
 * 一个栏目：标题、栏目类型与其新闻列表（list 为 {"list":[...]} 的 JSON 文本）
 */
public class ChangzhouWorkersBean {
	private String title = "";
	/**
	 * This is raw text, not a list, and the caller has to parse it.
	 */
	private String list = "";
	private String source_type = "";

	public String getTitle() {
		return title;
	}

	public String getList() {
		return list;
	}

	public String getSource_type() {
		return source_type;
	}
}
