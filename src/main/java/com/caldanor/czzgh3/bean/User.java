/*
 * Plain holder of a chat contact's user name, nickname and header text. Unlike most beans here it
 * has no base class and no serialisation.
 */
package com.caldanor.czzgh3.bean;

/**
 * 聊天通讯录条目
 */
public class User {
	private String username = "";
	private String nick = "";
	private String header = "";

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
