/*
 * Holds one cell of an attachment picture grid: an image URL, a bill number, a file id and a
 * drawable resource id. The strings start empty rather than null, and drawableId starts at 0.
 */
package com.caldanor.czzgh3.activity.HerFamily.bean;

/**
 * 附件图片格。image_url 为 "add" 时是添加按钮。
 */
public class BillsBean {
	private String image_url = "";
	private String bill_num = "";
	private String file_id = "";
	private int drawableId;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getBill_num() {
		return bill_num;
	}

	public void setBill_num(String bill_num) {
		this.bill_num = bill_num;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}
}
