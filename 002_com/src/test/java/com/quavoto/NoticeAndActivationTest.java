/*
 * Checks what TalsaRen.lemonNotice shows after a fast login: a notice dialog, its close button,
 * the activation-code popup that follows, and the case where nothing shows. Each test sets the
 * GameServer's reply fields before it starts and logs in the app, so the login and the notice
 * request both see them. setUp marks new users as not activated and sets the prompt text, so the
 * activation popup follows the notice unless a test sets newUsersActivated back to true.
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
import android.widget.PopupWindow;

import com.eltelio.yulgang.App;
import com.eltelio.yulgang.Ron_En;
import com.quavoto.notice.TalsaRenLemonNotice;
import com.talsaren.android.TalsaRen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

/** TalsaRen.lemonNotice after a login, and the activation-code popup it leads to. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndActivationTest {
    private GameServer server;
    private Ron_En app;

    @Before
    public void setUp() {
        server = GameServer.start();
        server.newUsersActivated = false;
        server.limitedRegDisc = "Enter your activation code";
    }

    @After
    public void tearDown() {
        App.end();
        server.stop();
    }

    /** The activation popup, once the notice is closed (or there is none). */
    private PopupWindow activationPopup() {
        // The popup is recognised by its code field, because the latest popup may be some other
        // window.
        App.idleUntil(() -> App.latestPopup() != null && App.latestPopup().isShowing()
                && App.view(App.latestPopup().getContentView(), "lemonregcodeEdit") != null);
        return App.latestPopup();
    }

    @Test
    public void noticeShowsAndClosingItOpensTheActivationPopup() {
        server.noticeTitle = "Maintenance";
        server.noticeContent = "<b>Tonight</b>";
        app = App.startAndFastLogin();
        TalsaRen.lemonNotice(app);
        // The notice, not the welcome that a login may show after it.
        App.idleUntil(() -> TalsaRenLemonNotice.dialogNotice != null && TalsaRenLemonNotice.dialogNotice.isShowing());
        Dialog notice = TalsaRenLemonNotice.dialogNotice;
        View root = notice.getWindow().getDecorView();
        App.idleUntil(() -> App.texts(root).contains("Maintenance"));
        App.view(root, "lemonnoticeclose").performClick();
        // Checked with no idling: the close click hides the notice at once.
        assertFalse(notice.isShowing());
        assertTrue(App.texts(activationPopup().getContentView()).contains("Enter your activation code"));
    }

    @Test
    public void noticeThatCannotBeClosedHidesItsButton() {
        server.noticeTitle = "Update";
        server.noticeContent = "Please update";
        server.noticeCanClose = false;
        app = App.startAndFastLogin();
        TalsaRen.lemonNotice(app);
        App.idleUntil(() -> TalsaRenLemonNotice.dialogNotice != null && TalsaRenLemonNotice.dialogNotice.isShowing()
                && App.view(TalsaRenLemonNotice.dialogNotice.getWindow().getDecorView(), "lemonnoticeclose").getVisibility() == View.GONE);
    }

    @Test
    public void aNoticeAfterRonEnIsOpenedAgainShowsOnTheNewScreen() {
        server.noticeTitle = "First";
        server.noticeContent = "One";
        app = App.startAndFastLogin();
        TalsaRen.lemonNotice(app);
        App.idleUntil(() -> TalsaRenLemonNotice.dialogNotice != null && TalsaRenLemonNotice.dialogNotice.isShowing());
        ShadowToast.reset();
        // After relaunch, the test logs in again from the accounts dialog on the new screen and
        // waits for the success toast before asking for the second notice.
        Ron_En again = App.relaunch();
        App.idleUntil(() -> TalsaRenLemonLoginCenterTwice.dialog != null && TalsaRenLemonLoginCenterTwice.dialog.isShowing());
        App.click(TalsaRenLemonLoginCenterTwice.dialog.getWindow().getDecorView(), "lemonlogin");
        App.idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        server.noticeTitle = "Second";
        TalsaRen.lemonNotice(again);
        // dialogNotice is static and replaced by the second call, so the wait checks both that it
        // is showing and that it carries the new title.
        App.idleUntil(() -> TalsaRenLemonNotice.dialogNotice.isShowing()
                && App.texts(TalsaRenLemonNotice.dialogNotice.getWindow().getDecorView()).contains("Second"));
        assertSame(again, App.screenOf(TalsaRenLemonNotice.dialogNotice));
    }

    private AlertDialog submit(PopupWindow popup, String code) {
        ((EditText) App.view(popup.getContentView(), "lemonregcodeEdit")).setText(code);
        Dialog before = ShadowDialog.getLatestDialog();
        App.view(popup.getContentView(), "lemonregcodebtnsure").performClick();
        // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly; otherwise the
        // loading dialog shown during the request would be taken for the answer.
        App.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String message(AlertDialog alert) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(alert).getMessage());
    }

    @Test
    public void activationCodesAreCheckedByTheServer() {
        app = App.startAndFastLogin();
        server.activationCodes.put(TalsaRen.LOGIN_AUTH_USERID, "ABC123");
        TalsaRen.lemonNotice(app);
        PopupWindow popup = activationPopup();

        // An empty code gets its own fixed message. "WRONG" is refused while the popup stays open.
        // Only ABC123, registered for this user id, is accepted, and confirming it closes the
        // popup.
        AlertDialog alert = submit(popup, "");
        assertEquals("您還沒有輸入序號唷！", message(alert));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idleUntil(() -> !alert.isShowing());

        AlertDialog refused = submit(popup, "WRONG");
        assertEquals("Invalid activation code", message(refused));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idleUntil(() -> !refused.isShowing());
        assertTrue(popup.isShowing());

        AlertDialog accepted = submit(popup, "ABC123");
        assertEquals("Account activated", message(accepted));
        accepted.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idleUntil(() -> !popup.isShowing());
    }

    @Test
    public void anActivatedAccountWithoutNoticeGetsNoPopup() {
        server.newUsersActivated = true;
        app = App.startAndFastLogin();
        PopupWindow before = App.latestPopup();
        TalsaRen.lemonNotice(app);
        // The server's "no notice" reply has been handled once the SDK logs it.
        App.idleUntil(() -> ShadowLog.getLogsForTag("talsaren").stream().anyMatch(l -> l.msg.equals("code not 0")));
        // One more main-looper pass runs anything posted after that log line before the popup is
        // checked.
        ShadowLooper.idleMainLooper();
        // The same popup instance as before means nothing new opened, and the latest toast is
        // still the login's.
        assertTrue(App.latestPopup() == before);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }
}
