// Stand-in for the Facebook Android SDK: its sign-in screen. It signs in the account that a run
// sets as the device's account (LoginManager.deviceAccountId) and answers cancel when none is set.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;

import java.util.UUID;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LoginManager.deviceAccountId == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("user_id", LoginManager.deviceAccountId)
                    .putExtra("token", "fb-" + UUID.randomUUID()));
        }
        finish();
    }
}
