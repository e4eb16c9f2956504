/*
 * Describes one server file through several path forms. Only file_path is writable, and both
 * setters write that same field, so whichever is called last wins. The other fields keep "" unless
 * filled by other means.
 */
package com.caldanor.czzgh3.bean.book;

/**
 * 服务器文件描述。file_path 也存放下载到本地的路径。
 */
public class MyFile {
	private String int_id = "";
	private String file_path = "";
	private String file_web_path = "";
	private String file_zip_web_path = "";
	private String file_save_name = "";

	public String getInt_id() {
		return int_id;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public String getFile_web_path() {
		return file_web_path;
	}

	public String getFile_zip_web_path() {
		return file_zip_web_path;
	}

	public String getFile_save_name() {
		return file_save_name;
	}

	/** 同 setFile_path */
	public void setFilePath(String filePath) {
		this.file_path = filePath;
	}
}
