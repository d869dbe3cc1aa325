package com.pelnolio.interfaces;

/**
 * Told when the channel SDK has exited.
 */
public interface XFExitListener {
	void onSdkExit(boolean success);

	void onNoExiterProvide();
}
