/*
 * Mutable holder for one player's id and token and the latest order's id and amount; the setters
 * store values without checking them.
 */
package com.pelnolio.define;

/**
 * The player logged in through the channel SDK, shared by PelnoLio and every module.
 */
public class OnlineUser {
	private String userId;
	private String token;
	private int sdkId;
	private String orderId;
	/**
	 * Kept as text, so any format or range check falls to whoever reads it.
	 */
	private String money;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSdkId(int sdkId) {
		this.sdkId = sdkId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
