// Stand-in for the EU channel SDK: the signed-in account.
package com.eu.sdk.verify;

public class UToken {
    private final String userID;
    private final String token;

    public UToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() { return userID; }
    public String getToken() { return token; }
}
