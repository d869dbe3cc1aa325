/*
 * Robolectric tests that drive the SDK's purchase entry points after a quick login against a
 * GameServer. They check what the app shows or passes to its callback, and what the server
 * records. setUp starts a fresh server and clears the paid flag of both billing libraries, so
 * every purchase is declined until a test opts in. open turns the intent the app just started into
 * a running activity, which is how the purchase screens get to run; googlePlay and webPurchase
 * build on it, and js calls the page's Java bridge by reflection. Callbacks append "code message"
 * strings to the shared results list in the order they run.
 */
package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.eltelio.yulgang.App;
import com.eltelio.yulgang.Ron_En;
import com.iap.googleinapp.LemonGameGooglePlayV3Activity;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.webview.purchase.TalsaRenWebviewPurchase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

/** Purchases from Ron_En's buttons and TalsaRen.LemonPurchase, after a guest login. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * A fresh server for each test; a test that stops it starts a new one before returning, so
     * tearDown has a running server to stop.
     */
    private GameServer server;
    /**
     * Callback outcomes as "code message" strings, in the order the callbacks ran; tests wait on
     * its size rather than on timing.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = GameServer.start();
        // Both flags start false, so a purchase is declined until a test sets paid; in the
        // BillingClient shown here an unpaid flow answers USER_CANCELED.
        BillingClient.setPaidForTests(false);
        IapHelper.setPaidForTests(false);
    }

    @After
    public void tearDown() {
        App.end();
        server.stop();
    }

    /** Opens the activity that app started, as the device does. */
    private static <T extends Activity> T open(Activity app, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // opened at most once; the class check fails the test if another screen was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the started intent hands its extras to the activity, and setup() takes it
        // through create, start and resume so its purchase code runs.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Buys with Ron_En's Google Play button, as the device runs the purchase screen; returns what the app shows. */
    private static String googlePlay(Ron_En app) {
        // The result is read from the view named text; clearing it first means any text that
        // appears afterwards belongs to this purchase.
        TextView text = (TextView) App.view(app.getWindow().getDecorView(), "text");
        text.setText("");
        App.view(app.getWindow().getDecorView(), "btngoogleplay").performClick();
        // The button only starts the purchase screen; nothing is bought until open builds and runs
        // it.
        open(app, LemonGameGooglePlayV3Activity.class);
        App.idleUntil(() -> text.length() > 0);
        return text.getText().toString();
    }

    @Test
    public void googlePlayButtonShowsTheResult() {
        Ron_En app = App.startAndFastLogin();
        // Unpaid, the flow is declined and the shown result begins with 1.
        assertTrue(googlePlay(app).startsWith("1...."));

        BillingClient.setPaidForTests(true);
        // Paid, the shown result begins with 0.
        assertTrue(googlePlay(app).startsWith("0...."));
        // The accepted purchase was consumed, so the same item can be bought again.
        assertTrue(googlePlay(app).startsWith("0...."));
        // Only the two paid purchases are reported to the server; the declined one leaves no
        // record.
        assertEquals(2, server.purchases.size());
        assertEquals("googlePlayV3TestLongtuSDKsample", server.purchases.get(0).get("pay_ext"));
    }

    @Test
    public void purchaseReportsCarryTheUserAndTheServerJudgesThem() {
        server.ticketTransport = 1;
        Ron_En app = App.startAndFastLogin();
        BillingClient.setPaidForTests(true);
        assertTrue(googlePlay(app).startsWith("0...."));
        // The purchase report carries the logged-in user's id as uid.
        assertEquals(TalsaRen.LOGIN_AUTH_USERID, server.purchases.get(0).get("uid"));
        TalsaRenAdstrack.ZaldaNoORNot = 0;

        // A refused purchase is not consumed: another item, as this one stays owned.
        TalsaRen.LOGIN_AUTH_TOKEN = "not-a-session";
        // With the token no longer a valid session, this purchase goes to the callback, and the
        // test expects code 1 and no new server record.
        TalsaRen.googlePlayV3(app, "prod1", "com.eltelio.yulgang.d2", "11001", (code, msg) -> results.add(code + " " + msg));
        open(app, LemonGameGooglePlayV3Activity.class);
        // The callback is the only signal here, so the wait is on the results list.
        App.idleUntil(() -> results.size() == 1);
        assertTrue(results.get(0).startsWith("1 "));
        // Still just the first purchase; the refused one was not recorded.
        assertEquals(1, server.purchases.size());
    }

    /**
     * Depth-first search for the first WebView in the view tree; returns null when there is none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private WebView webPurchase(Activity app) {
        // Starts the web purchase for item1 at 10000, with the shared callback, then opens the
        // screen it started and returns that screen's page.
        TalsaRen.webPurchase(app, "prod1", "item1", "10000", (code, msg) -> results.add(code + " " + msg));
        return webView(open(app, TalsaRenWebviewPurchase.class).getWindow().getDecorView());
    }

    private static void js(WebView page, String method, Object... args) throws Exception {
        // Robolectric's shadow keeps the object added with addJavascriptInterface under this name.
        Object bridge = shadowOf(page).getJavascriptInterface("_script_2_java_");
        // Every declared method with that name is invoked with the same args, so an overload with
        // other parameters would make invoke throw; setAccessible lets a non-public bridge class
        // be called.
        for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    @Test
    public void webPurchasePageReportsItsEnd() throws Exception {
        Ron_En app = App.startAndFastLogin();
        WebView page = webPurchase(app);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page first loads a token login with the session's uid and token, which forwards to
        // the pay page; the item is passed as a query parameter.
        assertTrue(url, url.startsWith("https://p.service.example/user/tokenLogin?uid=" + TalsaRen.LOGIN_AUTH_USERID
                + "&token=" + TalsaRen.LOGIN_AUTH_TOKEN + "&jumpto=/pay/mpay&") && url.contains("item=item1"));
        // doFinish is fed the JSON the page would send; its amount of 35 must come out as the
        // revenue of the purchase event.
        js(page, "doFinish", "{\"oid\":\"o1\",\"amount\":\"35\",\"currency\":\"THB\"}");
        assertTrue(AppsFlyerLib.getInstance().events.contains("af_purchase {af_revenue=35}"));

        // Each later ending opens a new page; all four must reach the shared callback in this
        // order.
        js(webPurchase(app), "doClose");
        WebView failing = webPurchase(app);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the load error ends this purchase.
        shadowOf(failing).getWebViewClient().onReceivedError(failing, -2, "offline", "https://p.service.example/");
        // The page's context is its activity, so the WebView leads back to the screen that
        // receives the back press.
        TalsaRenWebviewPurchase back = (TalsaRenWebviewPurchase) ((Activity) webPurchase(app).getContext());
        // Back asks for confirmation, and only the positive button ends the purchase.
        back.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idleUntil(() -> results.size() == 4);
        // Only doFinish reports success (0); closing, a load error and a confirmed back each
        // report 1, with the event name as the message.
        assertEquals(List.of("0 cmd_finish", "1 cmd_close", "1 onReceivedError", "1 onBackPressed"), results);
    }

    @Test
    public void lemonPurchaseFollowsThePurchaseType() {
        // The server names samsung as the purchase type, so LemonPurchase is expected to buy
        // through IapHelper.
        server.purchaseType = "samsung";
        // item1 is priced at 99.0 USD in the store; this amount and currency must reach the
        // server.
        IapHelper.setItem("item1", 99.0, "USD");
        Ron_En app = App.startAndFastLogin();
        // Called once unpaid and once paid, before any waiting; the results keep call order,
        // failure (支付失败) then success (支付成功).
        TalsaRen.LemonPurchase(app, "prod1", "item1", "10000", (code, msg) -> results.add(code + " " + msg));
        IapHelper.setPaidForTests(true);
        TalsaRen.LemonPurchase(app, "prod1", "item1", "10000", (code, msg) -> results.add(code + " " + msg));
        App.idleUntil(() -> results.size() == 2);
        assertEquals(List.of("1 支付失败", "0 支付成功"), results);
        // The amount arrives as the double's text, 99.0, not 99.
        assertEquals("99.0", server.purchases.get(0).get("pay_amount"));
        assertEquals("USD", server.purchases.get(0).get("pay_currency"));
        // An item the store doesn't have fails at once: the result is read without waiting.
        TalsaRen.LemonPurchase(app, "prod1", "no-such-item", "10000", (code, msg) -> results.add(code + " " + msg));
        assertEquals("1 支付失败", results.get(2));

        // Setting purchase_type directly overrides the server's choice: web starts the web
        // purchase screen, iap starts the Google Play one, and an empty type starts nothing. A
        // null callback is passed, as no result is awaited.
        TalsaRenAdstrack.purchase_type = "web";
        TalsaRen.LemonPurchase(app, "prod1", "item1", "10000", null);
        assertEquals(TalsaRenWebviewPurchase.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TalsaRenAdstrack.purchase_type = "iap";
        TalsaRen.LemonPurchase(app, "prod1", "item1", "10000", null);
        assertEquals(LemonGameGooglePlayV3Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TalsaRenAdstrack.purchase_type = "";
        TalsaRen.LemonPurchase(app, "prod1", "item1", "10000", null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void samsungItemsStayOwnedUntilTheServerDeliversThem() {
        server.purchaseType = "samsung";
        // Two items, so the last purchase below doesn't hit the first item, which stays owned.
        IapHelper.setItem("item2", 5.0, "USD");
        IapHelper.setItem("item3", 5.0, "USD");
        Ron_En app = App.startAndFastLogin();
        // Paid from the start, so the failures below come from the server side or from ownership,
        // not from the store declining.
        IapHelper.setPaidForTests(true);
        // Kept so the real session can be restored after the refused attempt.
        String token = TalsaRen.LOGIN_AUTH_TOKEN;
        TalsaRen.LOGIN_AUTH_TOKEN = "not-a-session";
        TalsaRen.LemonPurchase(app, "prod1", "item2", "10000", (code, msg) -> results.add(code + " " + msg));
        App.idleUntil(() -> results.size() == 1);
        // The refused item was not consumed, so the store won't sell it again.
        TalsaRen.LOGIN_AUTH_TOKEN = token;
        // Even with the session restored, the second try fails, and neither attempt reaches the
        // server's purchase list.
        TalsaRen.LemonPurchase(app, "prod1", "item2", "10000", (code, msg) -> results.add(code + " " + msg));
        App.idleUntil(() -> results.size() == 2);
        assertEquals(List.of("1 支付失败", "1 支付失败"), results);
        assertTrue(server.purchases.isEmpty());

        // With the server down, a purchase of a fresh item also fails with the same message.
        server.stop();
        TalsaRen.LemonPurchase(app, "prod1", "item3", "10000", (code, msg) -> results.add(code + " " + msg));
        App.idleUntil(() -> results.size() == 3);
        assertEquals("1 支付失败", results.get(2));
        // Restarted so tearDown has a running server to stop.
        server = GameServer.start();
    }

    @Test
    public void purchaseButtonsAskForALoginFirst() {
        App.freshDevice();
        // With an emptied token, each of the three buttons is expected to toast 请先登录 (log in
        // first) and start nothing.
        TalsaRen.LOGIN_AUTH_TOKEN = "";
        Ron_En app = Robolectric.buildActivity(Ron_En.class).setup().get();
        for (String button : new String[]{"btngoogleplay", "btnwebpurchase", "btnwebpersoncenter"}) {
            App.view(app.getWindow().getDecorView(), button).performClick();
            App.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
            // Cleared so that the next button must show its own toast rather than match the
            // previous one.
            ShadowToast.reset();
        }
        // None of the three buttons started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
