package plugin;

import com.eu.sdk.platform.EUPlatform;
import com.yaya.sdk.YayaRTV;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

/**
 * The game starting its plug-ins as its bridge does, then Lua's login call. Run with the README's
 * start command; it prints what reaches Lua and the channel SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GameServer server = GameServer.start();
        EUPlatform.getInstance().deviceAccount = "player1";
        Host host = new Host();
        com.xf.bridge.module.IModule yxm = host.load("xf_yxm");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        host.load("voice");
        System.out.println("voice initialised: " + YayaRTV.getInstance().initialised);
        ((xf_yxm) yxm).login(new JSONObject());
        Host.idleUntil(() -> host.sawLua("OnLoginSuccess"));
        server.stop();
    }
}
