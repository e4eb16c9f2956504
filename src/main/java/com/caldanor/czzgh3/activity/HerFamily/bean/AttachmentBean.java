/*
 * One attachment as sent by the server. Only down_result can be written, so that the local
 * download result can be stored on the same object.
 */
package com.caldanor.czzgh3.activity.HerFamily.bean;

/**
 * 附件。down_result 为本地下载结果（路径）。
 */
public class AttachmentBean {
	private String int_id = "";
	private String uuid = "";
	private String file_name = "";
	private String file_size = "";
	private String file_web_path = "";
	/**
	 * Starts empty, so an empty value means no download result has been stored yet.
	 */
	private String down_result = "";

	public String getInt_id() {
		return int_id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getFile_name() {
		return file_name;
	}

	public String getFile_size() {
		return file_size;
	}

	public String getFile_web_path() {
		return file_web_path;
	}

	public String getDown_result() {
		return down_result;
	}

	public void setDown_result(String down_result) {
		this.down_result = down_result;
	}
}
