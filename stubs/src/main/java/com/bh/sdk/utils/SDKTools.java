// Stand-in for the union SDK's tools: the app's version name and the channel's CPS id ("0": no CPS channel).
package com.bh.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SDKTools {
    public static String GetVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String GetCPSID(Context context) {
        return "0";
    }
}
