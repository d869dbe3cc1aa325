// Stand-in for the Facebook Android SDK: its version.
package com.facebook;

public class FacebookSdk {
    public static String getSdkVersion() {
        return "16.0.0-standin";
    }
}
