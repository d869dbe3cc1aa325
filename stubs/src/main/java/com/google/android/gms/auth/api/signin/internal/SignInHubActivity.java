// Stand-in for Google sign-in's screen: it answers the device's account, or cancel with none.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.UUID;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows no account picker, unlike Google's screen; it sets the result at once and closes.
        if (GoogleSignIn.deviceAccountId == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("id", GoogleSignIn.deviceAccountId)
                    .putExtra("name", GoogleSignIn.deviceAccountName).putExtra("token", "g-" + UUID.randomUUID()));
        }
        finish();
    }
}
