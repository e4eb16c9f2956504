/*
 * Network exception subtype whose constructor presets a fixed timeout message for getMessage to
 * return.
 */
package com.caldanor.czzgh3.exception;

/**
 * http 状态异常
 * 
 */
public class Http401Exception extends NetException {

	private static final long serialVersionUID = 2761282222592857650L;

	public Http401Exception() {
		message = "超时";
	}

}
