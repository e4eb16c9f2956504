/*
 * Checked exception that keeps its own message field, set by either constructor, and reports it
 * through getMessage.
 */
package com.caldanor.czzgh3.exception;

/**
 * http 状态异常
 * 
 */
public class NetException extends Exception {

	private static final long serialVersionUID = 8718479860032388691L;
	protected String message;

	public NetException() {
		message = "网络异常，无法连接钱宝网";
	}

	public NetException(String message) {
		this.message = message;
	}

	/**
	 * Returns the field rather than the superclass text, so a subclass changes the reported
	 * message by assigning message.
	 */
	@Override
	public String getMessage() {
		return message;
	}

}
