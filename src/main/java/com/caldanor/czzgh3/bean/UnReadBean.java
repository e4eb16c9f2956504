package com.caldanor.czzgh3.bean;

public class UnReadBean {
	/**
	 * 总数量
	 */
	private int totalUnRead=0;
	/**
	 * 待办未读个数
	 */
	private int toDoUnRead=0;
	/**
	 * 通知未读个数
	 */
	private int noticeUnRead=0;
	/**
	 * IM 消息未读个数
	 */
	private int imUnRead=0;
	
	public int getTotalUnRead() {
		return totalUnRead;
	}

	public void setTotalUnRead(int totalUnRead) {
		this.totalUnRead = totalUnRead;
	}

	public int getToDoUnRead() {
		return toDoUnRead;
	}

	public void setToDoUnRead(int toDoUnRead) {
		this.toDoUnRead = toDoUnRead;
	}

	public int getNoticeUnRead() {
		return noticeUnRead;
	}

	public void setNoticeUnRead(int noticeUnRead) {
		this.noticeUnRead = noticeUnRead;
	}

	public int getImUnRead() {
		return imUnRead;
	}

	public void setImUnRead(int imUnRead) {
		this.imUnRead = imUnRead;
	}

}
