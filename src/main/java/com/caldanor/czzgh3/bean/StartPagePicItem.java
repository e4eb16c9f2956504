/*
 * Holds a start page picture address and its time window. The two long values default to 0, so an
 * unset window has both ends at 0.
 */
package com.caldanor.czzgh3.bean;

/**
 * 启动页图片：相对地址与生效时间段（毫秒）
 */
public class StartPagePicItem extends BaseBean {
	private String picUrl = "";
	private long startTime;
	private long endTime;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
