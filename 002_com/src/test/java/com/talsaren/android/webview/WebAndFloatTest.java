/*
 * Robolectric tests for the person center web page, picture upload, account deletion, the float
 * ball and the logo video, each run after a quick login against a fresh GameServer with external
 * storage mounted. personCenter starts the center through TalsaRen.webPersonCenter, with a
 * callback that appends "code message" to results, and builds the activity from the started
 * intent. js calls the page's Java bridge by reflection, and find locates a view of a given class.
 * Many pages feed the one results list, so checks on its order rely on each step finishing before
 * the next, and tests that stop the server start a new one for tearDown.
 */
package com.talsaren.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.eltelio.yulgang.App;
import com.eltelio.yulgang.Ron_En;
import com.galdeno.TalsaRenSharedPreferencesUtil;
import com.renvonix.TalsaRenFloatWebview;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.webview.personcenter.TalsaRenWebviewPersonCenter;
import com.talsaren.android.webview.video.TalsaRenVideoViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

/** The person center page, picture upload, account delete, the float ball and the logo video. */
@RunWith(RobolectricTestRunner.class)
public class WebAndFloatTest {
    private GameServer server;
    private Ron_En app;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = GameServer.start();
        // Mounted by default; the upload path checks storage and only shows a toast when it is
        // missing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = App.startAndFastLogin();
    }

    @After
    public void tearDown() {
        App.end();
        server.stop();
    }

    /**
     * Depth-first search returning the first view that is an instance of type, or null.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TalsaRenWebviewPersonCenter personCenter() {
        TalsaRen.webPersonCenter(app, (code, msg) -> results.add(code + " " + msg));
        // getNextStartedActivity takes the center's intent off the queue; setup runs the activity
        // up to resumed.
        return Robolectric.buildActivity(TalsaRenWebviewPersonCenter.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void js(Activity page, String method, Object... args) throws Exception {
        // The bridge is looked up under this name on the first WebView of the page; every declared
        // method with the given name is invoked with args.
        Object bridge = shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("_script_2_java_");
        for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    @Test
    public void personCenterReportsHowItCloses() throws Exception {
        // Finds the button by its resource name in the app's package.
        View button = app.findViewById(app.getResources().getIdentifier("btnwebpersoncenter", "id", app.getPackageName()));
        button.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The opened center carries its address in the personcenter_url extra, including the
        // user's id.
        assertTrue(opened.getStringExtra("personcenter_url").startsWith("https://p.game.example/user/sdkindex?")
                && opened.getStringExtra("personcenter_url").contains("user_id=" + TalsaRen.LOGIN_AUTH_USERID));

        // Each way of closing gets its own page; expected codes are 3 for doClose, 4 for doFinish,
        // 2 for a confirmed back and 0 for logout.
        js(personCenter(), "doClose");
        js(personCenter(), "doFinish");
        TalsaRenWebviewPersonCenter back = personCenter();
        back.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the first three results before logging out, so the fourth entry can only be
        // the logout's.
        App.idleUntil(() -> results.size() == 3);
        js(personCenter(), "LM_Logout");
        // LM_Logout ends the session as well as reporting to the callback.
        assertFalse(TalsaRen.isLogin());
        assertEquals(List.of("3 cmd_close", "4 cmd_finish", "2 onBackPressed", "0 cmd_logout_success"), results);
    }

    private Uri picture() throws Exception {
        // Writes a 4 by 4 PNG to the app cache and returns its file Uri, to use as the data of a
        // pick result.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void uploadedPictureReachesThePage() throws Exception {
        TalsaRenWebviewPersonCenter page = personCenter();
        js(page, "doUploadImage", "setPicture", "avatar");
        App.idleUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        // The picker is an ACTION_PICK started for a result.
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Delivering RESULT_OK with the picture's Uri starts the upload.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture()));
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        App.idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:setPicture('https://p.service.example/files/1.png','avatar')", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, server.files.size());

        // The game's own activity receives a picture picked for it and uploads it too.
        com.talsaren.android.webview.personcenter.TalsaRenWebPersonCenterUploadPic.talsaRenCheckSDcard(app);
        App.idleUntil(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture()));
        // The second upload becomes the server's second file.
        App.idleUntil(() -> server.files.size() == 2);
    }

    @Test
    public void uploadWithoutStorageOrServerFails() throws Exception {
        // With storage removed, the upload is expected to stop with a toast, in English or Thai,
        // before any picker opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        TalsaRenWebviewPersonCenter page = personCenter();
        js(page, "doUploadImage", "setPicture", "avatar");
        App.idleUntil(() -> "No storage found".equals(ShadowToast.getTextOfLatestToast())
                || "ไม่พบที่เก็บข้อมูล".equals(ShadowToast.getTextOfLatestToast()));
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        // Either nothing was started for a result, or what was started is not a picker.
        assertTrue(next == null || !Intent.ACTION_PICK.equals(next.intent.getAction()));

        ShadowToast.reset();
        // Now storage is back and the server is down: the pick succeeds, and the upload fails with
        // some toast, whatever its text.
        server.stop();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        js(page, "doUploadImage", "setPicture", "avatar");
        App.idleUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture()));
        App.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Restarted so tearDown has a running server to stop.
        server = GameServer.start();
    }

    @Test
    public void accountDeleteRemovesTheUser() {
        TalsaRenWebviewPersonCenter page = personCenter();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        String token = TalsaRen.LOGIN_AUTH_TOKEN;
        // An invalid token, so the deletion is expected to be refused with 1001.
        TalsaRen.LOGIN_AUTH_TOKEN = "not-a-session";
        // Deletion is triggered when the page finishes loading the cmd_userDel address; the client
        // is called directly, without loading a page.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://p.game.example/user/cmd_userDel");
        App.idleUntil(() -> results.contains("1001 del user account fail"));

        TalsaRen.LOGIN_AUTH_TOKEN = token;
        // A new page, now with the real session.
        page = personCenter();
        web = find(page.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://p.game.example/user/cmd_userDel");
        App.idleUntil(() -> results.contains("1000 del user account success"));
        // On success the page finishes, the stored account rows are gone, and a Thai toast says
        // the account was deleted.
        assertTrue(page.isFinishing());
        assertEquals(0, TalsaRen.db.select_lemonaccount().getCount());
        App.idleUntil(() -> "บัญชีถูกลบ".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View handle() throws Exception {
        // Reads the private mHandleView of the current float view by reflection; it is the ball
        // that takes clicks and drags.
        java.lang.reflect.Field f = TalsaRen.floatView.getClass().getDeclaredField("mHandleView");
        f.setAccessible(true);
        return (View) f.get(TalsaRen.floatView);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with metaState 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
    }

    @Test
    public void floatBallShowsItsMenuMovesAndComesBack() throws Exception {
        // A first float ball whose callback discards results.
        TalsaRen.createFlowView(app, "11001", new ArrayList<>(List.of(0, 2, 3)), (code, msg) -> { });
        App.idleUntil(() -> TalsaRen.floatView != null && TalsaRen.floatView.hasHandleViewShow());
        handle().performClick();
        // Without a Facebook address, the menu lists two Thai entries: user center and ask a
        // question.
        assertEquals(List.of("ศูนย์ผู้ใช้", "ถามคำถาม"), App.texts(App.latestPopup().getContentView()));
        // With a Facebook page in the configuration, its entry joins the menu.
        com.talsaren.android.ad.TalsaRenAdstrack.game_facebook_url = "https://fb.example/game";
        // Called again, now with a callback that records into results.
        TalsaRen.createFlowView(app, "11001", new ArrayList<>(List.of(0, 2, 3)), (code, msg) -> results.add(code + " " + msg));
        App.idleUntil(() -> TalsaRen.floatView != null && TalsaRen.floatView.hasHandleViewShow());
        handle().performClick();
        assertEquals(List.of("ศูนย์ผู้ใช้", "ถามคำถาม", "Facebook"), App.texts(App.latestPopup().getContentView()));
        // Cleared so that later menus and tests don't show the Facebook entry.
        com.talsaren.android.ad.TalsaRenAdstrack.game_facebook_url = "";
        ((ViewGroup) App.latestPopup().getContentView()).getChildAt(0).performClick();
        // The user center's address is logged without the session token.
        assertTrue(ShadowLog.getLogsForTag("ElteLioMyfloatView").stream().noneMatch(l -> l.msg.contains(TalsaRen.LOGIN_AUTH_TOKEN)));
        // The first menu entry opens the user center as a TalsaRenFloatWebview dialog.
        TalsaRenFloatWebview page = (TalsaRenFloatWebview) ShadowDialog.getLatestDialog();
        // Back asks for confirmation; the positive button closes the dialog and reports 1
        // cmd_OnBackPressed.
        page.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idleUntil(() -> !page.isShowing() && !results.isEmpty());
        assertEquals(List.of("1 cmd_OnBackPressed"), results);

        // Drags from 5,5 to 60 px left of the right edge and releases there; the stored X is
        // expected to be the full width, not the release point. For example, on a 320 px screen
        // the release is at 260 and 320 is saved.
        int width = app.getResources().getDisplayMetrics().widthPixels;
        View h = handle();
        touch(h, MotionEvent.ACTION_DOWN, 5, 5);
        touch(h, MotionEvent.ACTION_MOVE, width - 60, 100);
        touch(h, MotionEvent.ACTION_UP, width - 60, 100);
        assertEquals(width, TalsaRenSharedPreferencesUtil.getFloatPositionX(app));

        // Stopping drops the ball and clears floatView; restarting shows it again.
        TalsaRen.lemonSDKonStop(app);
        assertNull(TalsaRen.floatView);
        TalsaRen.lemonSDKonRestart(app);
        App.idleUntil(() -> TalsaRen.floatView != null && TalsaRen.floatView.hasHandleViewShow());
        // removeFlowView also clears floatView.
        TalsaRen.removeFlowView(app);
        assertNull(TalsaRen.floatView);
    }

    @Test
    public void logoVideoPlaysTheClipForTheScreenAndFinishes() {
        TalsaRen.playLemonLogo(app, false);
        // Opens the video activity that playLemonLogo started.
        TalsaRenVideoViewActivity video = Robolectric.buildActivity(TalsaRenVideoViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        VideoView view = find(video.getWindow().getDecorView(), VideoView.class);
        int width = app.getResources().getDisplayMetrics().widthPixels, height = app.getResources().getDisplayMetrics().heightPixels;
        // Landscape when the width exceeds the height, and a square screen gets the vertical clip;
        // for example, 1920 by 1080 picks com_lemon_logo_horizontal.
        String clip = width > height ? "com_lemon_logo_horizontal" : "com_lemon_logo_vertical";
        int raw = app.getResources().getIdentifier(clip, "raw", app.getPackageName());
        // getIdentifier gives 0 for a missing name and opening 0 throws, so this proves the clip
        // is packaged and not merely named.
        assertNotNull(app.getResources().openRawResource(raw));
        // The VideoView plays the android.resource URI of that id in the app's package.
        assertEquals("android.resource://com.eltelio.yulgang/" + raw, shadowOf(view).getVideoURIString());
        // Ending playback by hand finishes the activity.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
    }
}
