// Stand-in for the EU channel SDK: the activity lifecycle it is told of, recorded.
package com.eu.sdk;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class EUSDK {
    private static EUSDK instance;
    public final List<String> calls = new ArrayList<>();

    public static synchronized EUSDK getInstance() {
        if (instance == null) {
            instance = new EUSDK();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
    public void onDestroy() { calls.add("onDestroy"); }
    public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
    public void onPause() { calls.add("onPause"); }
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("onRequestPermissionResult"); }
    public void onRestart() { calls.add("onRestart"); }
    public void onResume() { calls.add("onResume"); }
    public void onSaveInstanceState(Bundle outState) { calls.add("onSaveInstanceState"); }
    public void onStart() { calls.add("onStart"); }
    public void onStop() { calls.add("onStop"); }
}
