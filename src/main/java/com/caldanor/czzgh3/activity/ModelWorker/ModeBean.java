/*
 * Holds one entry's fields as received, all as strings, including counts, times and ids, so no
 * parsing happens here. ModelAdapter reads user_name for the row label and file_zip_web_path for
 * the avatar image. The remaining fields are plain get/set pairs with no checks, and each starts
 * as null until it is set.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

public class ModeBean {
	
	private String int_id;
	private String user_name;
	/**
	 * A path or URL string that ModelAdapter passes straight to Glide, so it must already be
	 * loadable as given.
	 */
	private String file_zip_web_path;
	private String file_web_path;
	private String title;
	private String txt_content;
	private String create_time;
	/**
	 * Kept as text, so any numeric use needs the caller to parse it and handle a non-numeric
	 * value.
	 */
	private String visit_num;
	private String content;
	private String font_img;
	private String time_stamp;
	private String files;
	private String user_id;
	private String file_ids;
	private String font_img_id;
	public String getFile_zip_web_path() {
		return file_zip_web_path;
	}
	public void setFile_zip_web_path(String file_zip_web_path) {
		this.file_zip_web_path = file_zip_web_path;
	}
	/**
	 * Starts at -1 rather than 0, so a caller can tell that setDrawable has not been called.
	 */
	private int drawable=-1;
	
	public int getDrawable() {
		return drawable;
	}
	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public String getFile_web_path() {
		return file_web_path;
	}
	public void setFile_web_path(String file_web_path) {
		this.file_web_path = file_web_path;
	}
	public String getInt_id() {
		return int_id;
	}
	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}
	public String getTime_stamp() {
		return time_stamp;
	}
	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTxt_content() {
		return txt_content;
	}
	public void setTxt_content(String txt_content) {
		this.txt_content = txt_content;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getFile_ids() {
		return file_ids;
	}
	public void setFile_ids(String file_ids) {
		this.file_ids = file_ids;
	}
	public String getFiles() {
		return files;
	}
	public void setFiles(String files) {
		this.files = files;
	}
	public String getVisit_num() {
		return visit_num;
	}
	public void setVisit_num(String visit_num) {
		this.visit_num = visit_num;
	}
	public String getFont_img_id() {
		return font_img_id;
	}
	public void setFont_img_id(String font_img_id) {
		this.font_img_id = font_img_id;
	}
	public String getFont_img() {
		return font_img;
	}
	public void setFont_img(String font_img) {
		this.font_img = font_img;
	}
	
	 
	
}
