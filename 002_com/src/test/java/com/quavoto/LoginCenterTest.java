/*
 * Exercises the login center end to end under Robolectric. Each test gets a fresh app and a fresh
 * local GameServer. Clicks go through the real popups and forms. Assertions read the listener
 * results, the TalsaRen session fields, the lemonaccount and lemonaccountTwice tables, and the
 * dialogs that were shown. Each result is recorded as "type code", for example "guest 0" or
 * "regist 0", in a list that open() wires in and awaitResult polls with App.idleUntil. register()
 * chains open, form fill and submit, then returns the user id, so later tests can start from a
 * saved account. TalsaRen's fields are static, which is why setUp and tearDown restart everything
 * around each test.
 */
package com.quavoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltelio.yulgang.App;
import com.eltelio.yulgang.Ron_En;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.talralio.constant.TalsaRenURLMessage;
import com.talsaren.android.TalsaRen;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

/** The login center's paths, from a click to the listener, the saved rows and the session. */
@RunWith(RobolectricTestRunner.class)
public class LoginCenterTest {
    private GameServer server;
    private Ron_En app;
    /**
     * Filled by every listener that open() installs; tests clear it before a repeat login so an
     * earlier "guest 0" or "login 0" cannot satisfy the next wait.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = GameServer.start();
        app = App.startApp();
    }

    @After
    public void tearDown() {
        App.end();
        server.stop();
    }

    /** Opens the login center with a listener that records (type, code). */
    private View open() {
        // Each call opens a new login center with another listener over the same list. The tests
        // rely on it returning the first login page when no account is saved, and the
        // saved-accounts dialog once a row exists.
        return App.openLoginCenter(app, (type, code, msg, data) -> results.add(type + " " + code));
    }

    /** Clicks idName in root and returns the popup that this opens. */
    private View popupAfter(View root, String idName) {
        // Captured before the click so the wait can tell the newly opened popup from one that was
        // already showing.
        PopupWindow before = App.latestPopup();
        App.view(root, idName).performClick();
        App.idleUntil(() -> App.latestPopup() != before && App.latestPopup().isShowing());
        return App.latestPopup().getContentView();
    }

    private void fill(View form, String prefix, String... values) {
        // Login forms have two fields and register forms three; values fill them in order, so
        // passing fewer values leaves the later fields untouched.
        String[] fields = prefix.equals("lemonlogin") ? new String[]{"account", "password"}
                : new String[]{"account", "password", "repassword"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) App.view(form, prefix + fields[i])).setText(values[i]);
        }
    }

    private void awaitResult(String result) {
        App.idleUntil(() -> results.contains(result));
    }

    private void awaitToast(String text) {
        App.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting lets a following awaitToast wait for a fresh toast, even when that toast
        // repeats the same text.
        ShadowToast.reset();
    }

    private int rows() {
        return TalsaRen.db.select_lemonaccount().getCount();
    }

    /** The name that the latest welcome banner shows, or null before one shows. */
    private static String welcome() {
        String name = null;
        // Walks every dialog shown so far, so the name from the last one holding tv_account wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (App.view(d.getWindow().getDecorView(), "tv_account") != null) {
                name = ((TextView) App.view(d.getWindow().getDecorView(), "tv_account")).getText().toString();
            }
        }
        return name;
    }

    private String register(String email, String password) {
        View form = popupAfter(open(), "lemonregist");
        fill(form, "lemonregist", email, password, password);
        App.view(form, "lemonregistsubmit").performClick();
        awaitResult("regist 0");
        // Reads the session user id as it stands once "regist 0" has arrived.
        return TalsaRen.LOGIN_AUTH_USERID;
    }

    @Test
    public void fastLoginSavesTheGuestAndShowsTheWelcome() {
        App.view(open(), "lemonfastlogin").performClick();
        awaitResult("guest 0");
        assertTrue(TalsaRen.isLogin());
        assertEquals(1, rows());
        assertEquals(1, TalsaRen.db.select_lemonaccountTwice().getCount());
        // The guest banner is a fixed prefix followed by the user id, so the expected text is
        // built from LOGIN_AUTH_USERID.
        App.idleUntil(() -> ("เกสท์" + TalsaRen.LOGIN_AUTH_USERID).equals(welcome()));
    }

    @Test
    public void ronEnOpenedAgainShowsTheAccountsDialogOnItsNewScreen() {
        App.view(open(), "lemonfastlogin").performClick();
        awaitResult("guest 0");
        App.idleUntil(() -> rows() == 1);
        // Opening once first creates the accounts dialog; after relaunch the assertion checks that
        // the dialog now belongs to the new Ron_En, not the old one.
        open();
        Ron_En again = App.relaunch();
        App.idleUntil(() -> TalsaRenLemonLoginCenterTwice.dialog != null && TalsaRenLemonLoginCenterTwice.dialog.isShowing());
        assertSame(again, App.screenOf(TalsaRenLemonLoginCenterTwice.dialog));
    }

    @Test
    public void registerChecksItsInputAndTheServer() {
        View form = popupAfter(open(), "lemonregist");
        // Three rejected inputs in turn: an empty account, an account that is not an email, and
        // mismatched passwords. None of them reaches the listener, as the isEmpty check confirms.
        fill(form, "lemonregist", "", "pw", "pw");
        App.view(form, "lemonregistsubmit").performClick();
        awaitToast("บัญชีหรือรหัสผ่านว่างเปล่า");
        fill(form, "lemonregist", "not-an-email", "pw", "pw");
        App.view(form, "lemonregistsubmit").performClick();
        awaitToast("บัญชีต้องเป็นอีเมล");
        fill(form, "lemonregist", "a@b.co", "pw", "other");
        App.view(form, "lemonregistsubmit").performClick();
        awaitToast("รหัสผ่านไม่ตรงกัน");
        assertTrue(results.isEmpty());

        fill(form, "lemonregist", "a@b.co", "pw", "pw");
        App.view(form, "lemonregistsubmit").performClick();
        awaitResult("regist 0");
        assertEquals(1, rows());

        // Both checks run right after the call with no idling, so logout clears the session and
        // reports code 0 synchronously.
        TalsaRen.lemonLoginCenterLogout(app, (code, msg) -> results.add("logout " + code));
        assertFalse(TalsaRen.isLogin());
        assertTrue(results.contains("logout 0"));
        TalsaRen.db.delete_lemonaccount();
        TalsaRen.db.delete_lemonaccountTwice();
        View again = popupAfter(open(), "lemonregist");
        fill(again, "lemonregist", "a@b.co", "pw", "pw");
        App.view(again, "lemonregistsubmit").performClick();
        awaitToast("The account already exists");
    }

    @Test
    public void accountLoginChecksThePassword() {
        String userId = register("c@d.co", "secret");
        TalsaRen.db.delete_lemonaccount();
        TalsaRen.db.delete_lemonaccountTwice();
        // Clearing the token together with the rows means the login below starts without the
        // session that register left behind.
        TalsaRen.LOGIN_AUTH_TOKEN = "";

        View form = popupAfter(open(), "lemonlogin");
        fill(form, "lemonlogin", "c@d.co", "wrong");
        App.view(form, "lemonloginsubmit").performClick();
        awaitToast("Wrong account or password");
        assertFalse(TalsaRen.isLogin());

        fill(form, "lemonlogin", "c@d.co", "secret");
        App.view(form, "lemonloginsubmit").performClick();
        awaitResult("login 0");
        assertEquals(userId, TalsaRen.LOGIN_AUTH_USERID);
    }

    private List<String> dropdown(View accounts) {
        // lemonbtnpull opens the dropdown as the static selectPopupWindow, and the texts are read
        // only once it is showing.
        App.view(accounts, "lemonbtnpull").performClick();
        App.idleUntil(() -> TalsaRenLemonLoginCenterTwice.selectPopupWindow != null
                && TalsaRenLemonLoginCenterTwice.selectPopupWindow.isShowing());
        return App.texts(TalsaRenLemonLoginCenterTwice.selectPopupWindow.getContentView());
    }

    private View row(int index) {
        ListView list = (ListView) App.view(TalsaRenLemonLoginCenterTwice.selectPopupWindow.getContentView(), "list");
        // Builds a fresh row view from the adapter, so clicks on it run the listeners the adapter
        // sets.
        return list.getAdapter().getView(index, null, list);
    }

    @Test
    public void savedAccountsAreListedChosenDeletedAndLoggedInAgain() {
        register("e@f.co", "pw1");
        View accounts = open();
        assertTrue(((TextView) App.view(accounts, "lemonTwiceEditTextInput")).getText().length() > 0);
        List<String> listed = dropdown(accounts);
        // The failure message prints the whole list, which shows which of the email or the
        // NOTICE_LANGUAGE_13 text was missing.
        assertTrue(listed.toString(), listed.contains("e@f.co") && listed.contains(TalsaRen.NOTICE_LANGUAGE_13));

        row(0).performClick();
        App.idleUntil(() -> "e@f.co".equals(((TextView) App.view(accounts, "lemonTwiceEditTextInput")).getText().toString()));
        results.clear();
        App.view(accounts, "lemonlogin").performClick();
        awaitResult("login 0");

        View again = open();
        // Child 2 of the first row is the delete control. Confirming the AlertDialog empties both
        // tables, and with no account left the first login popup shows again.
        dropdown(again);
        ((android.view.ViewGroup) row(0)).getChildAt(2).performClick();
        App.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idleUntil(() -> rows() == 0);
        assertEquals(0, TalsaRen.db.select_lemonaccountTwice().getCount());
        App.idleUntil(() -> TalsaRenLemonLoginCenter.popup.isShowing());
    }

    @Test
    public void guestLogsInAgainAndBindsToAnEmail() {
        View first = open();
        App.view(first, "lemonfastlogin").performClick();
        awaitResult("guest 0");
        String guest = TalsaRen.LOGIN_AUTH_USERID;
        App.idleUntil(() -> rows() == 1);

        // The second login from the accounts dialog still reports type "guest" and keeps the same
        // user id.
        results.clear();
        View accounts = open();
        App.view(accounts, "lemonlogin").performClick();
        awaitResult("guest 0");
        assertEquals(guest, TalsaRen.LOGIN_AUTH_USERID);

        // Registering while logged in as a guest binds instead. It reports "login 0" rather than
        // "regist 0", keeps the guest's user id, and changes the saved row's type to "lemon".
        View bind = popupAfter(open(), "lemonregist");
        fill(bind, "lemonregist", "g@h.co", "pw2", "pw2");
        App.view(bind, "lemonregistsubmit").performClick();
        awaitResult("login 0");
        assertEquals(guest, TalsaRen.LOGIN_AUTH_USERID);
        App.idleUntil(() -> {
            android.database.Cursor c = TalsaRen.db.select_lemonaccountTwice_Cursor();
            return c.moveToFirst() && "lemon".equals(c.getString(c.getColumnIndex("type")));
        });
        results.clear();
        App.view(open(), "lemonlogin").performClick();
        awaitResult("login 0");
    }

    @Test
    public void aGuestBoundOnTheWebLogsInAgainWithItsSavedSession() throws Exception {
        App.view(open(), "lemonfastlogin").performClick();
        awaitResult("guest 0");
        String guest = TalsaRen.LOGIN_AUTH_USERID;
        App.idleUntil(() -> rows() == 1);
        // The person center's page binds the guest to an email on the server.
        HttpURLConnection web = (HttpURLConnection) new URL(TalsaRenURLMessage.BIND_ACCOUNT).openConnection();
        // The bind goes straight to the server with mob_id and sign taken from the current
        // session, bypassing the SDK, so the local row still has the guest type.
        web.setDoOutput(true);
        web.getOutputStream().write(("mob_id=" + TalsaRen.FASTLOGIN_ID + "&sign=" + TalsaRen.LOGIN_AUTH_TOKEN
                + "&username=w@x.co&password=pw8").getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(web.getInputStream().readAllBytes(), StandardCharsets.UTF_8).startsWith("{\"code\":0"));

        // The next login saves the account with its session sign, which then logs it in, twice.
        for (String type : new String[]{"guest", "login", "login"}) {
            results.clear();
            App.view(open(), "lemonlogin").performClick();
            awaitResult(type + " 0");
            // Whether a pass reports guest or login, the user id never changes from the original
            // guest's.
            assertEquals(guest, TalsaRen.LOGIN_AUTH_USERID);
        }
    }

    @Test
    public void registerFromTheAccountsDialogSavesTheAccount() {
        register("i@j.co", "pw3");
        View form = popupAfter(open(), "lemonregist");
        fill(form, "lemonregist", "k@l.co", "pw4", "pw4");
        App.view(form, "lemonregistsubmit").performClick();
        awaitResult("regist 0");
        // A registration from the accounts dialog adds a second row beside the first, and the
        // welcome then names the new email.
        App.idleUntil(() -> rows() == 2);
        App.idleUntil(() -> "k@l.co".equals(welcome()));
    }

    @Test
    public void theWelcomeWaitsUntilTheAccountThatLoggedInIsSaved() {
        App.view(open(), "lemonfastlogin").performClick();
        App.idleUntil(() -> ("เกสท์" + TalsaRen.LOGIN_AUTH_USERID).equals(welcome()));
        // Every sender announces a login before it saves that login's account.
        TalsaRen.LOGIN_AUTH_USERID = "299999";
        TalsaRen.TalsaRenHandler.obtainMessage(7, app).sendToTarget();
        ShadowLooper.idleMainLooper();
        TalsaRen.db.updateLemonDataTwice("lemon", "q@r.co", "q@r.co", "sign", "299999");
        App.idleUntil(() -> "q@r.co".equals(welcome()));
    }

    @Test
    public void termsShowAfterAUsersFirstLoginOnly() {
        App.view(open(), "lemonfastlogin").performClick();
        awaitResult("guest 0");
        App.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(App::isTerms));
        AlertDialog terms = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(App::isTerms).findFirst().get();
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Acceptance is stored per user id, so the same guest's second login below must not show
        // the terms again.
        App.idleUntil(() -> TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(app, TalsaRen.LOGIN_AUTH_USERID));
        App.idleUntil(() -> rows() == 1);
        results.clear();
        App.view(open(), "lemonlogin").performClick();
        awaitResult("guest 0");
        App.idleUntil(() -> true);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(App::isTerms));
    }

    @Test
    public void ticketTransportLogsInWithAnEncryptedPassword() {
        // Both flags apply to this test only; ZaldaNoORNot is a static field, so the last line
        // sets it back to 0.
        server.ticketTransport = 1;
        com.talsaren.android.ad.TalsaRenAdstrack.ZaldaNoORNot = 1;
        String userId = register("o@p.co", "pw6");
        TalsaRen.db.delete_lemonaccount();
        TalsaRen.db.delete_lemonaccountTwice();
        View form = popupAfter(open(), "lemonlogin");
        fill(form, "lemonlogin", "o@p.co", "pw6");
        App.view(form, "lemonloginsubmit").performClick();
        awaitResult("login 0");
        assertEquals(userId, TalsaRen.LOGIN_AUTH_USERID);
        com.talsaren.android.ad.TalsaRenAdstrack.ZaldaNoORNot = 0;
    }

    @Test
    public void aServerThatCannotBeReachedGivesMinusTwo() {
        View first = open();
        // The server stops after the login center is already open, so only the fast-login request
        // fails, reporting -2. A new server is started so tearDown has one to stop.
        server.stop();
        App.view(first, "lemonfastlogin").performClick();
        awaitResult("guest -2");
        server = GameServer.start();
    }
}
