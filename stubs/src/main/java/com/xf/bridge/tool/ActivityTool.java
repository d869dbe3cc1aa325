// Stand-in for the Cocos2d-x game's plug-in bridge: it holds the game's activity.
package com.xf.bridge.tool;

import android.app.Activity;

public class ActivityTool {
    private static Activity activity;

    /** The game hands its activity to the bridge when it starts. */
    public static void setCocos2dxActivity(Activity act) {
        activity = act;
    }

    public static Activity getCocos2dxActivity() {
        return activity;
    }

    public static void RunOnUiThread(Runnable r) {
        activity.runOnUiThread(r);
    }
}
