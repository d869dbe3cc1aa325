package com.pelnolio.define.bean;

/**
 * What a role report tells.
 */
public enum ReportType {
	ENTER_GAME, CREATE_ROLE, LEVEL_UP
}
