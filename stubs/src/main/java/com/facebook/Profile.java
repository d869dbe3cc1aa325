// Stand-in for the Facebook Android SDK: the signed-in user's public profile.
package com.facebook;

import android.net.Uri;

import com.facebook.login.LoginManager;

public class Profile {
    private static Profile current;
    private final String id, name;

    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() { return current; }
    public static void setCurrentProfile(Profile profile) { current = profile; }

    /** The profile of the current token's user (the device's account). */
    public static void fetchProfileForCurrentAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null && token.getUserId().equals(LoginManager.deviceAccountId)) {
            current = new Profile(token.getUserId(), null, null, null, LoginManager.deviceAccountName, null);
        }
    }

    public String getId() { return id; }
    public String getName() { return name; }
}
