package com.quavoto.facebooklogin;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

/**
 * The result of a Facebook sign-in.
 */
public interface LemonFBOnCompleteListener {
	void onCompleted(AccessToken token);

	void onCancel();

	void onError(FacebookException exception);
}
