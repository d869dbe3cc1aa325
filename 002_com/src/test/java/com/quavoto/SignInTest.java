/*
 * Drives Facebook and Google sign-in from the login center against a local GameServer. The
 * LoginManager and GoogleSignIn device account fields are set before the app starts. Robolectric
 * never runs a started activity, so runScreen builds the requested screen from the captured intent
 * and passes its result back to the caller, doing the device's part. Results are recorded as "type
 * code", with the message added when the code is 1. savedType reads the type column of the first
 * lemonaccountTwice row, which lets tests follow how a login or bind changes it.
 */
package com.quavoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.eltelio.yulgang.App;
import com.eltelio.yulgang.Ron_En;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.talsaren.android.TalsaRen;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.GameServer;

/** Facebook and Google sign-in from the login center, through the sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private GameServer server;
    private Ron_En app;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = GameServer.start();
        LoginManager.deviceAccountId = "fb100";
        LoginManager.deviceAccountName = "Somchai";
        GoogleSignIn.deviceAccountId = "g200";
        GoogleSignIn.deviceAccountName = "Malee";
        app = App.startApp();
    }

    @After
    public void tearDown() {
        App.end();
        server.stop();
    }

    private View open() {
        // Only code 1 appends the message, for example "facebook 1 cmd_OnBackPressed" for a
        // cancelled sign-in.
        return App.openLoginCenter(app, (type, code, msg, data) -> results.add(type + " " + code + (code == 1 ? " " + msg : "")));
    }

    /** The device runs the screen that from started for a result and hands the result back. */
    private static void runScreen(Activity from, Class<? extends Activity> screen) {
        App.idleUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Fails if the click started any screen other than the expected one.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(screen, started.intent).setup().get();
        // Passes back whatever result code and intent the built screen set, as the device would
        // deliver them to the caller.
        shadowOf(from).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private void facebook(View page) {
        App.view(page, "lemonfacebooklogin").performClick();
        runScreen(app, FacebookActivity.class);
    }

    private void google(View page) {
        App.view(page, "lemongooglelogin").performClick();
        // Google first opens the SDK's own TalsaRenLemonBtnGoogle screen. That screen starts
        // SignInHubActivity for a result and must be finishing once the result is in.
        Intent started = shadowOf(app).getNextStartedActivity();
        TalsaRenLemonBtnGoogle screen = Robolectric.buildActivity(TalsaRenLemonBtnGoogle.class, started).setup().get();
        runScreen(screen, SignInHubActivity.class);
        assertTrue(screen.isFinishing());
    }

    private String savedType() {
        Cursor c = TalsaRen.db.select_lemonaccountTwice_Cursor();
        return c.moveToFirst() ? c.getString(c.getColumnIndex("type")) : null;
    }

    @Test
    public void facebookLogsInAndIsSaved() {
        facebook(open());
        App.idleUntil(() -> results.contains("facebook 0"));
        assertTrue(TalsaRen.isLogin());
        App.idleUntil(() -> "facebook".equals(savedType()));
        termsShowOnTheGame();
    }

    /** A first login's terms show on the game's activity. */
    private void termsShowOnTheGame() {
        App.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> App.isTerms(d) && App.screenOf(d) == app));
    }

    @Test
    public void facebookCancelAndErrorAreReported() {
        // With no device account id, the Facebook screen answers as a cancel. The second try skips
        // runScreen and delivers RESULT_CANCELED with an "error" extra, which is reported as -2.
        LoginManager.deviceAccountId = null;
        View page = open();
        facebook(page);
        App.idleUntil(() -> results.contains("facebook 1 cmd_OnBackPressed"));
        App.view(page, "lemonfacebooklogin").performClick();
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        shadowOf(app).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent().putExtra("error", "network"));
        App.idleUntil(() -> results.contains("facebook -2"));
        // The loading shown for the second try ended with it.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && App.view(d.getWindow().getDecorView(), "ltlemon_loadingimg") != null));
    }

    @Test
    public void googleLogsInAndIsSaved() {
        google(open());
        App.idleUntil(() -> results.contains("googleplus 0"));
        App.idleUntil(() -> "googleplus".equals(savedType()));
        termsShowOnTheGame();
    }

    @Test
    public void savedThirdPartyAccountsLogInAgainFromTheAccountsDialog() {
        facebook(open());
        App.idleUntil(() -> "facebook".equals(savedType()));
        String facebookUser = TalsaRen.LOGIN_AUTH_USERID;
        results.clear();
        // With the account saved, open() returns the accounts dialog, whose lemonlogin button
        // signs the same Facebook user in again.
        App.view(open(), "lemonlogin").performClick();
        App.idleUntil(() -> results.contains("facebook 0"));
        assertEquals(facebookUser, TalsaRen.LOGIN_AUTH_USERID);

        google(open());
        App.idleUntil(() -> results.contains("googleplus 0"));
        results.clear();
        App.view(open(), "lemonlogin").performClick();
        App.idleUntil(() -> results.contains("googleplus 0"));
    }

    private View bindForm(String email) {
        PopupWindow before = App.latestPopup();
        App.view(open(), "lemonregist").performClick();
        App.idleUntil(() -> App.latestPopup() != before && App.latestPopup().isShowing());
        View form = App.latestPopup().getContentView();
        for (String field : new String[]{"lemonregistaccount", "lemonregistpassword", "lemonregistrepassword"}) {
            ((EditText) App.view(form, field)).setText(field.endsWith("account") ? email : "pw7");
        }
        results.clear();
        return form;
    }

    private void bind(String email) {
        App.view(bindForm(email), "lemonregistsubmit").performClick();
        App.idleUntil(() -> results.contains("login 0"));
    }

    @Test
    public void bindWithTheServerDownIsReported() {
        facebook(open());
        App.idleUntil(() -> "facebook".equals(savedType()));
        View form = bindForm("fb@mail.co");
        // The server stops only after the form is filled, so just the submit request fails; the
        // wait also requires TalsaRen.mSpinner to be hidden afterwards.
        server.stop();
        App.view(form, "lemonregistsubmit").performClick();
        App.idleUntil(() -> results.contains("login -2") && !TalsaRen.mSpinner.isShowing());
        server = GameServer.start();
    }

    @Test
    public void boundThirdPartyAccountsBecomeEmailAccounts() {
        facebook(open());
        App.idleUntil(() -> "facebook".equals(savedType()));
        bind("fb@mail.co");
        // A bind turns the saved type "facebook" into "facebooksg" and "googleplus" into
        // "googlesg", yet the bound Facebook account still reports "facebook" when it logs in
        // again.
        App.idleUntil(() -> "facebooksg".equals(savedType()));
        results.clear();
        App.view(open(), "lemonlogin").performClick();
        App.idleUntil(() -> results.contains("facebook 0"));

        google(open());
        App.idleUntil(() -> "googleplus".equals(savedType()));
        bind("g@mail.co");
        App.idleUntil(() -> "googlesg".equals(savedType()));
    }
}
