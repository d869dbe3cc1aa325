// Stand-in for the union SDK: the channel's own product ids, as the host sets them.
package com.bh.sdk;

import java.util.HashMap;
import java.util.Map;

public class UnionSDKInterface {
    private static UnionSDKInterface instance;
    public final Map<String, String> channelProductIds = new HashMap<>();

    public static synchronized UnionSDKInterface getInstance() {
        if (instance == null) {
            instance = new UnionSDKInterface();
        }
        return instance;
    }

    /** @return the channel's id for productId, or "" when the channel has none */
    public String getChannelProductid(String productId) {
        String id = channelProductIds.get(productId);
        return id == null ? "" : id;
    }
}
