/*
 * Value holder for one role report. The type says which event it is, and the other fields carry
 * the server, role, level, creation time, balance and VIP text the game passes along. Fields are
 * set one at a time and stored without checks.
 */
package com.pelnolio.define.bean;

/**
 * A role report from the game.
 */
public class UserInfoBean {
	/**
	 * One of ENTER_GAME, CREATE_ROLE or LEVEL_UP; null until setType is called.
	 */
	private ReportType type;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	/**
	 * Level is text, so any numeric check is left to the reader.
	 */
	private String roleLevel;
	private String createTime;
	private Balance balance;
	private String vip;

	public ReportType getType() {
		return type;
	}

	public void setType(ReportType type) {
		this.type = type;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setBalance(Balance balance) {
		this.balance = balance;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
}
