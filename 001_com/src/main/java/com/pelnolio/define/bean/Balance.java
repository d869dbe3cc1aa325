package com.pelnolio.define.bean;

/**
 * The role's currency balance.
 */
public class Balance {
	private int number;

	public void setNumber(int number) {
		this.number = number;
	}
}
