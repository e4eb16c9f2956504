/*
 * Holds one generic list entry. Text fields start as empty strings, so a value never set reads ""
 * rather than null.
 */
package com.caldanor.czzgh3.bean;

import com.caldanor.czzgh3.bean.book.MyFile;

/**
 * 通用列表条目。is_read："1" 已读，"0" 未读；font_img 为封面文件对象。
 */
public class CurrencyItem extends BaseBean {
	private String int_id = "";
	private String title = "";
	private String txt_content = "";
	private String create_time = "";
	private String is_read = "";
	/**
	 * font_img has no default and stays null until setFont_img is called, so callers check it
	 * before use. It is the only field with a setter.
	 */
	private MyFile font_img;

	public String getInt_id() {
		return int_id;
	}

	public String getTitle() {
		return title;
	}

	public String getTxt_content() {
		return txt_content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getIs_read() {
		return is_read;
	}

	public MyFile getFont_img() {
		return font_img;
	}

	public void setFont_img(MyFile font_img) {
		this.font_img = font_img;
	}
}
