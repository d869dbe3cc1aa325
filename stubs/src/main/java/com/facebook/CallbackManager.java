// Stand-in for the Facebook Android SDK: hands the sign-in screen's activity result (request code
// 64206) to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        public FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != 64206 || callback == null) {
                return false;
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The application id is fixed and the token and user come from plain extras, where
                // the SDK parses its own login result.
                AccessToken token = new AccessToken(data.getStringExtra("token"), "standin-app", data.getStringExtra("user_id"));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else {
                callback.onCancel();
            }
            return true;
        }
    }
}
