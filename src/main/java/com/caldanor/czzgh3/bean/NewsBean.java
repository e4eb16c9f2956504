/*
 * Holds one news entry and is Serializable so it can be passed whole. Most fields are read-only,
 * but the id and the two image fields have setters and can be changed in place.
 */
package com.caldanor.czzgh3.bean;

import java.io.Serializable;

/**
 * 新闻/资讯条目。show_type：0 文本页，1 外链（source_url）；all_img_url 以 ";" 分隔。
 */
public class NewsBean extends BaseBean implements Serializable {
	private String int_id = "";
	private String title = "";
	private String content = "";
	private String create_time = "";
	private String release_time = "";
	private String source_url = "";
	private String first_img_url = "";
	/**
	 * Several images are stored in one string. Splitting on ";" yields the single address when no
	 * separator is present, and one empty element for an empty string.
	 */
	private String all_img_url = "";
	/**
	 * A primitive int, so an unset value reads 0, which the class comment maps to a text page.
	 */
	private int show_type;

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getRelease_time() {
		return release_time;
	}

	public String getSource_url() {
		return source_url;
	}

	public String getFirst_img_url() {
		return first_img_url;
	}

	public void setFirst_img_url(String first_img_url) {
		this.first_img_url = first_img_url;
	}

	public String getAll_img_url() {
		return all_img_url;
	}

	public void setAll_img_url(String all_img_url) {
		this.all_img_url = all_img_url;
	}

	public int getShow_type() {
		return show_type;
	}
}
