package com.eltelio.yulgang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdeno.TalsaRenDBHelper;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.talsaren.android.TalsaRen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the device shows and does around the app: the main looper, popups and their texts. */
public class App {
    private static ActivityController<Ron_En> running;

    /** The SDK's database helper and spinner outlive a test; each test starts on a fresh device. */
    public static void freshDevice() {
        TalsaRenDBHelper.instance = null;
        TalsaRen.mSpinner = null;
    }

    /** Ends the Ron_En that this test launched, as the player closing it does. */
    public static void end() {
        ActivityController<Ron_En> app = running;
        running = null;
        if (app != null) {
            app.pause().stop().destroy();
        }
    }

    /** Ends the Ron_En that this test launched, if any, and launches it again. */
    public static Ron_En relaunch() {
        end();
        running = Robolectric.buildActivity(Ron_En.class).setup();
        return running.get();
    }

    /** Runs the main looper, its clock keeping pace, until cond holds; the SDK's worker threads post their results there. */
    public static void idleUntil(BooleanSupplier cond) {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() - deadline > 0) {
                throw new AssertionError("timeout");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that dialog shows on. */
    public static Context screenOf(Dialog dialog) {
        Context c = dialog.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** Whether d is the terms dialog, showing. */
    public static boolean isTerms(Dialog d) {
        return d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) != null
                && String.valueOf(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText()).equals(TalsaRen.NOTICE_LANGUAGE_2);
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts of the views in v, depth first. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The view named idName (a resource id name) inside root. */
    public static View view(View root, String idName) {
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    /** Clicks the view named idName inside root, as the player would. */
    public static void click(View root, String idName) {
        view(root, idName).performClick();
    }

    /** Starts the app on a fresh device and closes the login center that it opens by itself. */
    public static Ron_En startApp() {
        freshDevice();
        Ron_En app = relaunch();
        idleUntil(() -> latestPopup() != null && latestPopup().isShowing());
        latestPopup().dismiss();
        return app;
    }

    /** Opens the login center with listener; returns the first page or the accounts dialog. */
    public static View openLoginCenter(Ron_En app, TalsaRen.ILemonLoginCenterListener listener) {
        PopupWindow before = latestPopup();
        TalsaRen.lemonLoginCenter(app, listener);
        idleUntil(() -> (latestPopup() != before && latestPopup().isShowing())
                || (TalsaRenLemonLoginCenterTwice.dialog != null && TalsaRenLemonLoginCenterTwice.dialog.isShowing()));
        return latestPopup() != before ? latestPopup().getContentView()
                : TalsaRenLemonLoginCenterTwice.dialog.getWindow().getDecorView();
    }

    /** Starts the app on a fresh device and logs in as a guest with the first page's fast login. */
    public static Ron_En startAndFastLogin() {
        freshDevice();
        Ron_En app = relaunch();
        idleUntil(() -> latestPopup() != null && latestPopup().isShowing());
        click(latestPopup().getContentView(), "lemonfastlogin");
        idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        return app;
    }
}
