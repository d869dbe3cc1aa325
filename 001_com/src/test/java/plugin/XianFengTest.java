/*
 * Tests the XianFeng module, registered by hand beside the modules xf_yxm loads, while Lua drives
 * login, logout, pay, role reports and exit through xf_yxm. The module is a subclass that records
 * each loginFailed message before delegating, so tests can tell a failure from a cancel. Payment
 * goes through XFPaySdk, whose orders and paid flag are static.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eu.sdk.platform.EUPlatform;
import com.pelnolio.module.ModuleManager;
import com.pelnolio.plugin.XianFeng;
import com.xf.h5pay.XFPaySdk;
import com.xf.login.XFLoginSdk;
import com.xf.track.XFTracking;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

/** The XianFeng channel module loaded by hand beside the Settings.xml modules, driven from Lua. */
@RunWith(RobolectricTestRunner.class)
public class XianFengTest {
    private GameServer server;
    private Host host;
    private xf_yxm plugin;
    private final List<String> failures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        // The EU account is null; the account Lua receives comes from XFLoginSdk.
        EUPlatform.getInstance().deviceAccount = null;
        XFLoginSdk.deviceAccount = "xfplayer";
        XFPaySdk.setPaidForTests(false);
        host = new Host();
        // Registered after Host empties the module list and before xf_yxm loads; registered any
        // earlier, it would be dropped by Host.
        ModuleManager.getInstance().loadModule(new XianFeng("XianFeng") {
            @Override
            public void loginFailed(String message) {
                failures.add(message);
                // Delegates after recording, so the module behaves as unmodified.
                super.loginFailed(message);
            }
        });
        plugin = (xf_yxm) host.load("xf_yxm");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login() {
        plugin.login(new JSONObject());
        Host.idleUntil(() -> host.sawLua("OnLoginSuccess"));
    }

    @Test
    public void loginThroughTheXfSdkReachesLua() {
        login();
        assertTrue(host.lua.get(0).contains("\"account\":\"xfplayer\""));
    }

    @Test
    public void cancelShowsAToastAndFailureSendsNothing() {
        XFLoginSdk.deviceAccount = null;
        plugin.login(new JSONObject());
        // A null account acts as a cancel: a toast shows, and loginFailed is not called.
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(failures.isEmpty());

        XFLoginSdk.deviceAccount = "xfplayer";
        // After reinitialising with true, the next login fails with one message and Lua gets no
        // success.
        XFLoginSdk.init(null, true);
        plugin.login(new JSONObject());
        assertEquals(List.of("登录失败"), failures);
        assertFalse(host.sawLua("OnLoginSuccess"));
    }

    @Test
    public void aRefusedOrUnreadableLoginReplyFails() {
        // An empty account fails asynchronously, so the test waits for the failure.
        XFLoginSdk.deviceAccount = "";
        plugin.login(new JSONObject());
        Host.idleUntil(() -> failures.size() == 1);
        assertFalse(host.sawLua("OnLoginSuccess"));

        // With a saved token, a token login answer that is not JSON fails too.
        XFLoginSdk.deviceAccount = "xfplayer";
        login();
        // After a successful login the token is saved, and with the server stopped the token
        // login's reply cannot be read.
        server.stop();
        plugin.login(new JSONObject());
        Host.idleUntil(() -> failures.size() == 2);
        // Restarted so tearDown has a server to stop.
        server = GameServer.start();
    }

    @Test
    public void switchAndLogoutReachLua() {
        login();
        XFLoginSdk.switchAccount();
        plugin.logout(new JSONObject());
        assertTrue(XFLoginSdk.calls.contains("logout"));
        // The SDK's switch and Lua's logout each reach Lua as one SdkLoginOut, and logout also
        // reaches XFLoginSdk.
        assertEquals(2, host.lua.stream().filter(s -> s.startsWith("SdkLoginOut")).count());
    }

    private void pay() throws Exception {
        plugin.pay(new JSONObject("{\"money\":\"3\",\"extern\":\"e\",\"pid\":\"r1\",\"pname\":\"Hero\",\"sid\":\"7\","
                + "\"sname\":\"S7\",\"level\":\"2\"}"));
    }

    @Test
    public void payIsUnpaidUnlessTheTestPays() throws Exception {
        login();
        pay();
        Host.idleUntil(() -> XFPaySdk.orders.size() == 1);
        // Money "3" becomes amount "300" in fen, and extern carries the mix order id.
        assertEquals("300", XFPaySdk.orders.get(0).amount);
        assertEquals(server.mixOrders.get(0).get("orderId"), XFPaySdk.orders.get(0).extern);
        assertFalse(host.sawLua("OnPaySuccess"));

        // Once the payment is marked paid, Lua gets OnPaySuccess and a success toast shows.
        XFPaySdk.setPaidForTests(true);
        pay();
        Host.idleUntil(() -> host.sawLua("OnPaySuccess"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsAndExit() throws Exception {
        JSONObject role = new JSONObject("{\"sid\":\"7\",\"sname\":\"S7\",\"pid\":\"r1\",\"pname\":\"Hero\",\"level\":\"2\","
                + "\"ctime\":\"1\",\"balance\":\"0\",\"vip\":\"0\"}");
        plugin.onEnterGame(role);
        plugin.onRoleCreate(role);
        // Role creation is tracked with server id, role name and level, and entering the game
        // reaches XFLoginSdk with the server and role names.
        assertTrue(XFTracking.events.contains("createRole 7 Hero 2"));
        assertTrue(XFLoginSdk.calls.contains("enterGame S7 Hero"));
        // Reset because the flag is static; Exit sets it.
        Cocos2dxHelper.terminated = false;
        plugin.Exit();
        assertTrue(Cocos2dxHelper.terminated);
    }
}
