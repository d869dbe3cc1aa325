/*
 * Plain holder for a key, a drawable resource id, a url and a label, each set and read as is. The
 * ints default to 0 and the strings to null until set.
 */
package com.renvonix;

/**
 * One entry of the float ball's menu.
 */
public class TalsaRenMenuData {
	private int key;
	private int resourceId;
	private String url;
	private String text;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
