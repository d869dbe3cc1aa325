package com.pelnolio.interfaces;

/**
 * Told after the mix server accepted a login or a payment succeeded.
 */
public interface XFDataInterface {
	void onLoginSuccess();

	void onPaySuccess();
}
