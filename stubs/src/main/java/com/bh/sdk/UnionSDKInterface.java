// Stand-in for the union SDK: the channel's own product ids; this channel has none of its own.
package com.bh.sdk;

public class UnionSDKInterface {
    private static UnionSDKInterface instance;

    public static synchronized UnionSDKInterface getInstance() {
        if (instance == null) {
            instance = new UnionSDKInterface();
        }
        return instance;
    }

    /** @return the channel's id for productId: "", the channel has none */
    public String getChannelProductid(String productId) {
        return "";
    }
}
