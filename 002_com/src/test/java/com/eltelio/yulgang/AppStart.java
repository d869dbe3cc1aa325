package com.eltelio.yulgang;

import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

/**
 * The sample app started as Android starts it: MyApplication from the manifest, then the launcher
 * Ron_En, with the stand-in game server on loopback. Prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        GameServer server = GameServer.start();
        Robolectric.buildActivity(Ron_En.class).setup();
        App.idleUntil(() -> App.latestPopup() != null && App.latestPopup().isShowing());
        PopupWindow popup = App.latestPopup();
        System.out.println("login popup: " + App.texts(popup.getContentView()));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}
