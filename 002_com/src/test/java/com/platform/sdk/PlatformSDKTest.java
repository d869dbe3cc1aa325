/*
 * Drives PlatformSDK through its public calls against a local GameServer and records each callback
 * the union SDK receives as one string. setUp resets the device, the AppsFlyer events and the paid
 * flag, then inits the SDK and waits for its first callback, so every test starts initialized.
 * Tests wait through App.idleUntil because the SDK's network work runs on worker threads and posts
 * back to the main looper.
 */
package com.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.SDKConfigData;
import com.eltelio.yulgang.App;
import com.iap.googleinapp.LemonGameGooglePlayV3Activity;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.webview.personcenter.TalsaRenWebviewPersonCenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServer;

/** PlatformSDK as its union SDK host calls it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
    private GameServer server;
    /**
     * Each entry holds a code and its payload in one string, such as "init 1", in the order they
     * arrive.
     */
    private final List<String> callbacks = new ArrayList<>();
    private Activity game;
    private PlatformSDK sdk;

    @Before
    public void setUp() {
        server = GameServer.start();
        App.freshDevice();
        LTUnionSDK.getInstance().setReceiver(callbacks::add);
        AppsFlyerLib.getInstance().events.clear();
        // Purchases come back unpaid until a test turns this on.
        BillingClient.setPaidForTests(false);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = PlatformSDK.getInstance();
        sdk.initSDK(game, new SDKConfigData().put("LTgameID", "220015").put("language", "th").put("showlanguage", "th"));
        // Waits until init reports, so each test starts after the configuration has arrived.
        App.idleUntil(() -> !callbacks.isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for a callback with the prefix and returns the newest one, so an earlier callback of
     * the same kind cannot hide a later result.
     */
    private String last(String prefix) {
        App.idleUntil(() -> callbacks.stream().anyMatch(c -> c.startsWith(prefix)));
        return callbacks.stream().filter(c -> c.startsWith(prefix)).reduce((a, b) -> b).get();
    }

    private void fastLogin() {
        sdk.login(game);
        App.idleUntil(() -> App.latestPopup() != null && App.latestPopup().isShowing());
        // The login result arrives later, and callers wait for it with last("login").
        App.click(App.latestPopup().getContentView(), "lemonfastlogin");
    }

    @Test
    public void initReportsOneOrTwoWhenTheServerCannotBeReached() {
        assertEquals("init 1", callbacks.get(0));
        // With the server gone, a new initSDK must report 2, and clearing the first init's 1 keeps
        // last("init") from returning it. The server is restarted so tearDown has one to stop.
        server.stop();
        callbacks.clear();
        sdk.initSDK(game, new SDKConfigData().put("LTgameID", "220015").put("language", "th").put("showlanguage", "th"));
        assertEquals("init 2", last("init"));
        server = GameServer.start();
    }

    @Test
    public void loginReportsTheUserAndTheAppsFlyerEvent() {
        fastLogin();
        String login = last("login");
        assertTrue(login, login.startsWith("login 4 [userid=" + TalsaRen.LOGIN_AUTH_USERID + ", token=" + TalsaRen.LOGIN_AUTH_TOKEN));
        assertTrue(AppsFlyerLib.getInstance().events.stream().anyMatch(e -> e.startsWith("Login ")));
    }

    @Test
    public void aFailedLoginReportsFive() {
        sdk.login(game);
        App.idleUntil(() -> App.latestPopup() != null && App.latestPopup().isShowing());
        // The server is stopped after the popup shows but before the click, so only the login
        // request fails.
        server.stop();
        App.click(App.latestPopup().getContentView(), "lemonfastlogin");
        assertEquals("login 5 null", last("login"));
        server = GameServer.start();
    }

    @Test
    public void roleLevelIsSentOnlyForTheConfiguredLevels() {
        fastLogin();
        last("login");
        // Level 15 sends createRole but no level event, while level 20 sends 20roleLevel and
        // Guidepage.
        sdk.sendRoleInfo(new RoleInfo("1", "15", "2", "p1", "Hero"), new LTEntity());
        assertTrue(AppsFlyerLib.getInstance().events.stream().anyMatch(e -> e.startsWith("createRole ")));
        assertFalse(AppsFlyerLib.getInstance().events.stream().anyMatch(e -> e.contains("roleLevel {")));
        sdk.sendRoleInfo(new RoleInfo("1", "20", "3", "p1", "Hero"), new LTEntity());
        assertTrue(AppsFlyerLib.getInstance().events.stream().anyMatch(e -> e.startsWith("20roleLevel ")));
        assertTrue(AppsFlyerLib.getInstance().events.stream().anyMatch(e -> e.startsWith("Guidepage ")));
    }

    private void pay() {
        sdk.pay(game, new LTProduct("order1", "com.eltelio.yulgang.d1"));
        // pay only starts the purchase activity on game, so the test builds the activity from that
        // started intent itself, as Robolectric does not launch it.
        Robolectric.buildActivity(LemonGameGooglePlayV3Activity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    @Test
    public void payIsUnpaidUnlessTheTestPays() {
        fastLogin();
        last("login");
        // Server id 11001 must show up later as the purchase's server_id.
        sdk.sendRoleInfo(new RoleInfo("11001", "1", "1", "p1", "Hero"), new LTEntity());
        pay();
        assertEquals("pay 12", last("pay"));

        BillingClient.setPaidForTests(true);
        callbacks.clear();
        pay();
        assertEquals("pay 11", last("pay"));
        // pay_ext joins a number and the order id with "|", giving "0|order1".
        assertEquals("0|order1", server.purchases.get(0).get("pay_ext"));
        assertEquals("11001", server.purchases.get(0).get("server_id"));
    }

    @Test
    public void accountCenterDeleteAndLogoutReportNine() {
        fastLogin();
        last("login");
        sdk.accountcenter(game);
        TalsaRenWebviewPersonCenter page = Robolectric.buildActivity(TalsaRenWebviewPersonCenter.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // The WebView is the first child three levels below the page's content view.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        // Fires the page-finished event for a user-delete URL by hand, and the page must answer
        // with logout 9.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://p.game.example/user/cmd_userDel");
        assertEquals("logout 9", last("logout"));
        callbacks.clear();
        sdk.logout(game);
        assertEquals("logout 9", last("logout"));
    }

    @Test
    public void lifecycleReachesTalsaRen() {
        // Stop must remove the float view, restart must bring it back, and destroy must clear the
        // database.
        TalsaRen.createFlowView(game, "1", null, (code, msg) -> { });
        App.idleUntil(() -> TalsaRen.floatView != null);
        LTUnionSDK.getInstance().activityCallback.onStop();
        assertNull(TalsaRen.floatView);
        LTUnionSDK.getInstance().activityCallback.onRestart();
        App.idleUntil(() -> TalsaRen.floatView != null);
        LTUnionSDK.getInstance().activityCallback.onDestroy();
        assertNull(TalsaRen.db);
    }
}
