package com.pelnolio.utils.http;

/**
 * Receives a server reply body.
 */
public interface RespCallBack {
	void execute(String response);
}
