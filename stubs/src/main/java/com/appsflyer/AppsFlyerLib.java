// Stand-in for the AppsFlyer SDK: records and prints the events it was given.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;
    public final List<String> events = new ArrayList<>();

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void setCurrencyCode(String code) {
        System.out.println("AppsFlyer currency " + code);
    }

    /**
     * Keeps and prints the event, where the real SDK sends it to AppsFlyer's servers.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        events.add(eventName + " " + values);
        System.out.println("AppsFlyer " + eventName + " " + values);
    }
}
