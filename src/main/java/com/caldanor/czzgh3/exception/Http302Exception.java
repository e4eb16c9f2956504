/*
 * Network exception subtype whose constructor presets the message returned by getMessage.
 */
package com.caldanor.czzgh3.exception;

/**
 * http 状态异常
 * 
 */
public class Http302Exception extends NetException {

	private static final long serialVersionUID = 2761282222592857650L;

	public Http302Exception() {
		message = "网络异常，无法连接钱宝网";
	}

}
