/*
 * Starts a GameServer and resets the SDK's database helper and spinner before each test. It then
 * drives the real launcher or TalsaRen.init, waiting on the main looper for their results. The day
 * test seeds a saved time and count, runs init, and reads the count back.
 */
package com.eltelio.yulgang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TimeSherUtils;
import com.talsaren.android.ad.TalsaRenAdstrack;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.GameServer;

/** The sample app's start: init against the stand-in server, then the login center. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * One day in milliseconds is 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        App.freshDevice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherInitsAndOpensTheFirstPage() {
        // This is set before launch, because init fetches the configuration and copies
        // purchase_type into TalsaRenAdstrack.
        server.purchaseType = "web";
        Robolectric.buildActivity(Ron_En.class).setup();
        App.idleUntil(() -> App.latestPopup() != null && App.latestPopup().isShowing());
        assertEquals(5, App.texts(App.latestPopup().getContentView()).size());
        assertTrue(App.texts(App.latestPopup().getContentView()).contains("Facebook"));
        assertEquals("web", TalsaRenAdstrack.purchase_type);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
    }

    private int init(Context context) {
        // MIN_VALUE marks that no callback has come yet, since init reports 0, the server's code
        // or -2. The AtomicInteger carries the code over from the worker thread.
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        TalsaRen.init(context, "th", "220015", "10.6.7", "", "", "Hahaplay_Taiwan_Android", "th", (c, m) -> code.set(c));
        App.idleUntil(() -> code.get() != Integer.MIN_VALUE);
        return code.get();
    }

    @Test
    public void initCountsDaysInARow() {
        Context context = RuntimeEnvironment.getApplication();
        // A saved time of yesterday with a count of 4 must make init raise the count to 5.
        TimeSherUtils.putString(context, "timer", "" + (System.currentTimeMillis() - DAY));
        TimeSherUtils.putString(context, "timertask", "4");
        assertEquals(0, init(context));
        assertEquals("5", TimeSherUtils.getString(context, "timertask"));

        // A second init on the same day must leave the count at 5.
        assertEquals(0, init(context));
        assertEquals("5", TimeSherUtils.getString(context, "timertask"));

        // A gap of three days and a saved time one day ahead both restart the count at 1.
        for (long then : new long[]{System.currentTimeMillis() - 3 * DAY, System.currentTimeMillis() + DAY}) {
            TimeSherUtils.putString(context, "timer", "" + then);
            assertEquals(0, init(context));
            assertEquals("1", TimeSherUtils.getString(context, "timertask"));
        }
    }
}
