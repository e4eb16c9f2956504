/*
 * List entry with a read-only title and time, plus two mutable flags for read and selected state.
 */
package com.caldanor.czzgh3.bean;

/**
 * 清单条目，time 格式 "yyyy-MM-dd HH:mm:ss"
 */
public class QingdanBean extends BaseBean {
	private String title = "";
	private String time = "";
	/**
	 * Both flags start false and change only through their setters.
	 */
	private boolean read;
	private boolean selected;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
