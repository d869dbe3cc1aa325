// Stand-in for the Facebook Android SDK: the Graph "me" request, answered from the device's
// account for a token the sign-in issued.
package com.facebook.internal;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
    public interface GraphMeRequestWithCacheCallback {
        void onSuccess(JSONObject userInfo);
        void onFailure(FacebookException error);
    }

    public static void getGraphMeRequestWithCacheAsync(String accessToken, GraphMeRequestWithCacheCallback callback) {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current == null || !current.getToken().equals(accessToken)) {
            callback.onFailure(new FacebookException("invalid token"));
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("id", current.getUserId()).put("name", LoginManager.deviceAccountName));
        } catch (JSONException e) {
            callback.onFailure(new FacebookException(e.getMessage()));
        }
    }
}
