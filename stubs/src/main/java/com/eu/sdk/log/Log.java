// Stand-in for the EU channel SDK's logger.
package com.eu.sdk.log;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
