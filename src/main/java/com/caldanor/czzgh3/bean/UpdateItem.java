/*
 * Describes an app version and can nest another UpdateItem in data, so an outer object and the
 * inner version details share one type. The nested item is null until set. Because the class is
 * Serializable, the nested item is serialised along with it.
 */
package com.caldanor.czzgh3.bean;

import java.io.Serializable;

/**
 * 新版本信息。forceUpgrade 为 "0" 时非强制；data 持有待处理的版本信息。
 */
public class UpdateItem implements Serializable {
	private String version = "";
	private String downloadUrl = "";
	private String desc = "";
	private String forceUpgrade = "";
	private UpdateItem data;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getForceUpgrade() {
		return forceUpgrade;
	}

	public void setForceUpgrade(String forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}

	public UpdateItem getData() {
		return data;
	}

	public void setData(UpdateItem data) {
		this.data = data;
	}
}
