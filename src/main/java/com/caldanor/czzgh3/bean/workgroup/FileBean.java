/*
 * Read-only image file entry holding an id plus full-size and compressed relative addresses.
 * WorkCircleBean reads these to build its two path lists.
 */
package com.caldanor.czzgh3.bean.workgroup;

import java.io.Serializable;

/**
 * 工作圈图片文件（相对地址）
 */
public class FileBean implements Serializable {
	private String int_id = "";
	private String file_web_path = "";
	private String file_zip_web_path = "";

	public String getInt_id() {
		return int_id;
	}

	public String getFile_web_path() {
		return file_web_path;
	}

	public String getFile_zip_web_path() {
		return file_zip_web_path;
	}
}
