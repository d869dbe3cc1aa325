package com.talsaren.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain server reply: {"code":int,"message":str,"data":{...}}. A body that is not such JSON
 * gives code -4 with the body as the message.
 */
public class TalsaRenResponse {
	private int code;
	private String message;
	private String data;

	public TalsaRenResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			code = json.getInt("code");
			message = json.optString("message");
			Object d = json.opt("data");
			data = d == null || d == JSONObject.NULL ? "" : d.toString();
		} catch (JSONException | NullPointerException e) {
			code = -4;
			message = String.valueOf(response);
			data = "";
		}
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
