// Stand-in for the Yunva IM library that the Yaya voice SDK rests on: it records its start.
package com.yunva.im.sdk.lib;

import android.content.Context;

public class YvLoginInit {
    public static String appId;

    public static void initApplicationOnCreate(Context context, String yayaAppId) {
        appId = yayaAppId;
    }
}
