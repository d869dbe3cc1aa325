// Stand-in for the union SDK that loads PlatformSDK: the activity lifecycle it forwards.
package com.bh.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class ActivityCallbackAdapter {
    public void onPause() {}
    public void onStart() {}
    public void onResume() {}
    public void onRestart() {}
    public void onBackPressed() {}
    public void onNewIntent(Intent intent) {}
    public void onStop() {}
    public void onDestroy() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
