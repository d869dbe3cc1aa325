/*
 * Tests the voice plugin, loaded by name after a fresh Host, by driving it with the JSON the game
 * sends. The checks read the YayaRTV singleton's room, binding, playing and mic fields and the
 * plugin's flags. Log events go through the log helper.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yaya.sdk.YayaRTV;
import com.yunva.im.sdk.lib.YvLoginInit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** plugin.voice as the game loads and drives it, over the voice stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private voice plugin;
    private YayaRTV rtv;

    @Before
    public void setUp() throws Exception {
        // Host empties the module list and sets a new activity and Lua receiver before the plugin
        // loads.
        new Host();
        rtv = YayaRTV.getInstance();
        // The singleton outlives each test, so a room joined in an earlier test is cleared here.
        rtv.room = null;
        plugin = (voice) com.xf.bridge.module.IModule.load("voice");
    }

    private void log(String name, int type) throws Exception {
        // Every event uses room "1_2_3" and player "u1", so only the name and type vary; the
        // looper is idled so the posted change has run before the check.
        plugin.onLogData(new JSONObject().put("name", name).put("type", type).put("timesayid", "1_2_3").put("pid", "u1"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void initCompletes() {
        assertTrue(plugin.isRtvInit);
        assertEquals("YOUR_YAYA_APP_ID", YvLoginInit.appId);
    }

    @Test
    public void enterGameBindsOnlyAThreePartRoomWithAGuild() throws Exception {
        // A third part of "0" or a missing third part leaves the room unbound; only "1_2_3" binds.
        plugin.onEnterGame(new JSONObject("{\"timesayid\":\"1_2_0\",\"pid\":\"u1\",\"pname\":\"Hero\"}"));
        plugin.onEnterGame(new JSONObject("{\"timesayid\":\"1_2\",\"pid\":\"u1\",\"pname\":\"Hero\"}"));
        assertNull(rtv.room);
        plugin.onEnterGame(new JSONObject("{\"timesayid\":\"1_2_3\",\"pid\":\"u1\",\"pname\":\"Hero\"}"));
        assertEquals("1_2_3", rtv.room);
        // The bind parameter is JSON holding pid as uid and pname as nickname.
        assertEquals("{\"uid\":\"u1\",\"nickname\":\"Hero\"}", rtv.bindParam);
    }

    @Test
    public void logDataChangesTheVoiceState() throws Exception {
        log("Noice", 2);
        assertFalse(rtv.playing);
        log("Noice", 1);
        assertTrue(rtv.playing);
        log("Say", 1);
        // Say with type 1 raises the mic and sets isTimeSay; type 2 lowers the mic.
        assertTrue(rtv.micUp && plugin.isTimeSay);
        log("Say", 2);
        assertFalse(rtv.micUp);
        log("GuildEnter", 0);
        assertEquals("1_2_3", rtv.room);
        log("GuildReturn", 0);
        assertNull(rtv.room);
        log("isSay", 1);
        log("IsNoice", 1);
        // These set the flags that resume and a later onEnterGame read.
        assertTrue(plugin.isSay && plugin.isNoice);
    }

    @Test
    public void pauseAndResumeFollowTheFlags() throws Exception {
        log("Say", 1);
        plugin.onPause();
        assertFalse(rtv.playing || rtv.micUp);
        plugin.onResume();
        // Resume plays again but raises the mic only once isSay is set.
        assertTrue(rtv.playing);
        assertFalse(rtv.micUp);
        log("isSay", 1);
        plugin.onPause();
        plugin.onResume();
        assertTrue(rtv.micUp);
    }

    @Test
    public void aVoiceLoginPausesOrPlaysByIsNoice() throws Exception {
        // With only a room given, entering stays paused until IsNoice is set, then plays.
        plugin.onEnterGame(new JSONObject("{\"timesayid\":\"1_2_3\"}"));
        assertFalse(rtv.playing);
        log("IsNoice", 1);
        plugin.onEnterGame(new JSONObject("{\"timesayid\":\"1_2_3\"}"));
        assertTrue(rtv.playing);
    }
}
