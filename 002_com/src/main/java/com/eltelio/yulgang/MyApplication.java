/*
 * Keeps the created application in a static field, then starts TalsaRen with it.
 */
package com.eltelio.yulgang;

import android.app.Application;

import com.talsaren.android.TalsaRen;

public class MyApplication extends Application {

    public static MyApplication baseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        TalsaRen.Afinit(this);
    }
}
