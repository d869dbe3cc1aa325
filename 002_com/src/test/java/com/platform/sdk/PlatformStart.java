/*
 * Walks PlatformSDK through a full host session against a local GameServer in one Robolectric
 * test: init, login by clicking fast login in the popup, two role-info reports, a purchase, the
 * account center, logout and the forwarded end of the activity lifecycle. Every union callback
 * lands as a string in one shared list. The test idles until the expected string appears, so each
 * step starts only after the previous asynchronous one has reported. Outcomes are printed, not
 * asserted.
 */
package com.platform.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.SDKConfigData;
import com.eltelio.yulgang.App;
import com.iap.googleinapp.LemonGameGooglePlayV3Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServer;

/**
 * The union SDK host driving PlatformSDK in order: init, login (the player taps fast login),
 * role info, pay, account center and logout. Prints each union callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformStart {
    @Test
    public void start() {
        GameServer server = GameServer.start();
        List<String> callbacks = new ArrayList<>();
        // Each callback string is appended as-is; the first wait below needs exactly "init 1",
        // later ones only a "login" or "pay" prefix.
        LTUnionSDK.getInstance().setReceiver(callbacks::add);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformSDK sdk = PlatformSDK.getInstance();
        sdk.initSDK(game, new SDKConfigData().put("LTgameID", "220015").put("language", "th").put("showlanguage", "th"));
        App.idleUntil(() -> callbacks.contains("init 1"));
        sdk.login(game);
        // Login shows a popup window rather than an activity, so the click can only target its
        // content view once it is showing.
        App.idleUntil(() -> App.latestPopup() != null && App.latestPopup().isShowing());
        App.click(App.latestPopup().getContentView(), "lemonfastlogin");
        App.idleUntil(() -> callbacks.stream().anyMatch(c -> c.startsWith("login")));
        sdk.sendRoleInfo(new RoleInfo("11001", "10", "2", "p1", "Hero"), new LTEntity());
        sdk.sendRoleInfo(new RoleInfo("11001", "10", "3", "p1", "Hero"), new LTEntity());
        // pay only starts an intent, and Robolectric runs no started activity by itself; without
        // building the purchase screen from that intent, no "pay" callback would ever arrive.
        sdk.pay(game, new LTProduct("order1", "com.eltelio.yulgang.d1"));
        // The device opens the purchase screen the SDK started.
        Robolectric.buildActivity(LemonGameGooglePlayV3Activity.class, shadowOf(game).getNextStartedActivity()).setup();
        App.idleUntil(() -> callbacks.stream().anyMatch(c -> c.startsWith("pay")));
        sdk.accountcenter(game);
        System.out.println("account center opens: " + shadowOf(game).getNextStartedActivity());
        sdk.logout(game);
        // The game's activity ends; the union SDK forwards its lifecycle to the channel.
        LTUnionSDK.getInstance().activityCallback.onPause();
        LTUnionSDK.getInstance().activityCallback.onStop();
        LTUnionSDK.getInstance().activityCallback.onDestroy();
        // Prints true when TalsaRen.db is null after the forwarded onDestroy.
        System.out.println("after onDestroy the SDK's database is closed: " + (com.talsaren.android.TalsaRen.db == null));
        server.stop();
    }
}
