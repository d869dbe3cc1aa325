/*
 * Carries one purchase request from the game: goods, server and role fields as plain strings, plus
 * a unit price and a count from which the two total getters derive the amount. Only the totals
 * compute anything, and they parse unitPrice on each call, so it must be set to a decimal integer
 * first.
 */
package com.pelnolio.define.bean;

/**
 * One purchase as the game asks for it. Prices are in fen.
 */
public class PaymentBean {
	private String appname;
	private String extn;
	private String goodsName;
	private String serverName;
	private String goodsId;
	private String serverId;
	private String roleName;
	private String roleId;
	private String roleGrade;
	/**
	 * Price of one item in fen, as text; Long.parseLong throws NumberFormatException when it is
	 * null or not a whole number.
	 */
	private String unitPrice;
	private String orderId;
	/**
	 * Defaults to 0, which keeps both totals at zero until setCount is called.
	 */
	private int count;

	/**
	 * @return the total in fen: unit price times count
	 */
	public String getAmount() {
		// Example: unit price "600" and count 2 give "1200"; the long product wraps silently on
		// overflow.
		return String.valueOf(Long.parseLong(unitPrice) * count);
	}

	/**
	 * @return the total in yuan
	 */
	public String getAmountYuan() {
		// Divides the fen total by 100.0, so "1200" gives "12.0" and "1" gives "0.01"; the text
		// keeps the decimal point.
		return String.valueOf(Long.parseLong(getAmount()) / 100.0);
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getExtn() {
		return extn;
	}

	public void setExtn(String extn) {
		this.extn = extn;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleGrade() {
		return roleGrade;
	}

	public void setRoleGrade(String roleGrade) {
		this.roleGrade = roleGrade;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
