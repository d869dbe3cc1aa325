/*
 * onCreate immediately opens Google's sign-in screen under RC_SIGN_IN. onActivityResult reads the
 * account from the returned intent. On success it passes the account's id, display name and id
 * token to TalsaRenLemonGoogleHttpRequest.googlePlusAutoRegister, together with the login center's
 * listener.
 */
package com.quavoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.quavoto.authorization.googleplus.TalsaRenLemonGoogleHttpRequest;

/**
 * The login center's Google button: signs in with Google, hands the account to the game server's
 * Google registration and finishes. A cancelled sign-in just finishes.
 */
public class TalsaRenLemonBtnGoogle extends Activity {
	private static final int RC_SIGN_IN = 9001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getPackageName()).build();
		startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_SIGN_IN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are ignored and leave the activity open.
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			if (task.isSuccessful()) {
				GoogleSignInAccount account = task.getResult();
				TalsaRenLemonGoogleHttpRequest.googlePlusAutoRegister(this, account.getId(), account.getDisplayName(),
						account.getIdToken(), TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
			}
			// Finishes on success and failure alike. On success the registration call has already
			// been made with this activity as its context.
			finish();
		}
	}
}
