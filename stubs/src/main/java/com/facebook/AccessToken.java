// Stand-in for the Facebook Android SDK: a signed-in user's token.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token, applicationId, userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() { return current; }
    public static void setCurrentAccessToken(AccessToken accessToken) { current = accessToken; }
    public String getToken() { return token; }
    public String getApplicationId() { return applicationId; }
    public String getUserId() { return userId; }
    /**
     * Always false here; the real token compares its expiration time with the present.
     */
    public boolean isExpired() { return false; }
}
