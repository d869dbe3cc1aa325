// Stand-in for the Cocos2d-x game's plug-in bridge: the base of a plug-in that the game loads by
// name ("plugin." + sdkType) and drives through the activity's lifecycle.
package com.xf.bridge.module;

import android.content.Intent;
import android.content.res.Configuration;

public abstract class IModule {
    protected IModule(String sdkType) {
    }

    /** Creates the plug-in plugin.sdkType as the game does, and calls its onCreate(). */
    public static IModule load(String sdkType) throws ReflectiveOperationException {
        IModule module = (IModule) Class.forName("plugin." + sdkType)
                .getConstructor(String.class).newInstance(sdkType);
        module.onCreate();
        return module;
    }

    public void onCreate() {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onRestart() {}
    public void onNewIntent(Intent intent) {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
