/*
 * Plain holder with a getter and setter for each field and no checks. type picks the dropdown's
 * icon and marks the "other" row, and nick_name is the text shown. name, pwd and user_id are
 * stored as given.
 */
package com.quavoto.dao;

/**
 * One saved account, as the accounts dropdown lists it.
 */
public class TalsaRenPerson {
	private String type;
	private String nick_name;
	private String name;
	private String pwd;
	private String user_id;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
