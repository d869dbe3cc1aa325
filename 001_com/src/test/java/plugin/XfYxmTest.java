/*
 * Tests xf_yxm as Lua drives it. setUp starts a GameServer, resets the EUPlatform singleton's
 * account, paid flag and submissions, builds a new Host and loads the plugin by name. Checks read
 * Host's recorded Lua calls, the singletons' payments, submissions and tracking events, the
 * server's mixOrders and the saved token preferences. Replies come back on worker threads and are
 * posted to the main looper, so the waits use Host.idleUntil. Tests that stop the server start a
 * new one at the end so that tearDown has one to stop.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.eu.sdk.EUSDK;
import com.eu.sdk.UserExtraData;
import com.eu.sdk.platform.EUPlatform;
import com.pelnolio.module.IModule;
import com.pelnolio.module.ModuleManager;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

/** plugin.xf_yxm as the game's Lua drives it, over the mix SDK, the EU stand-in and the server. */
@RunWith(RobolectricTestRunner.class)
public class XfYxmTest {
    /**
     * One role as Lua sends it; tests make variants by string replacement, so the exact spelling
     * of each pair matters.
     */
    private static final String ROLE = "{\"sid\":\"7\",\"sname\":\"S7\",\"pid\":\"r1\",\"pname\":\"Hero\",\"level\":\"12\","
            + "\"ctime\":\"1700000000\",\"balance\":\"5\",\"vip\":\"1\"}";
    private GameServer server;
    private Host host;
    private xf_yxm plugin;
    private EUPlatform eu;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        eu = EUPlatform.getInstance();
        // The account the channel login reports; a null account makes that login fail.
        eu.deviceAccount = "player1";
        // Payments stay unpaid unless a test says otherwise, so only paidPaymentReachesLua expects
        // OnPaySuccess.
        eu.setPaidForTests(false);
        eu.submitted.clear();
        // Host must come before load, because it empties the module list that loading fills.
        host = new Host();
        plugin = (xf_yxm) host.load("xf_yxm");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login() {
        plugin.login(new JSONObject());
        // A login that never succeeds fails here on the ten-second timeout instead of hanging.
        Host.idleUntil(() -> host.sawLua("OnLoginSuccess"));
    }

    private SharedPreferences tokens() {
        return host.activity.getSharedPreferences("XF_MIX_SDK_TOKEN", Context.MODE_PRIVATE);
    }

    @Test
    public void onCreateLoadsTheModulesThatSettingsNames() {
        List<IModule> modules = ModuleManager.getInstance().getModuleList();
        // There is exactly one module, a Yxm, because Host emptied the process-wide list.
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof com.pelnolio.plugin.Yxm);
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginReachesLuaAndSavesTheToken() throws Exception {
        login();
        // Host joins name and argument with a space, so cutting off the prefix leaves the user
        // JSON.
        JSONObject user = new JSONObject(host.lua.get(host.lua.size() - 1).substring("OnLoginSuccess ".length()));
        assertEquals("player1", user.getString("account"));
        // The token given to Lua is the one that was saved, and the saved username is the account.
        assertEquals(tokens().getString("token", ""), user.getString("token"));
        assertEquals("player1", tokens().getString("username", ""));
        assertTrue(XFTracking.events.contains("loginSuccess player1"));
    }

    @Test
    public void secondLoginTakesTheTokenPathAndAnUnknownTokenFallsBack() throws Exception {
        login();
        String token = tokens().getString("token", "");
        host.lua.clear();
        login();
        // A token login answers the same token; the full login would have issued a new one.
        assertTrue(host.lua.get(0).contains(token));

        // commit writes at once, so the next login reads the unknown token.
        tokens().edit().putString("token", "unknown").commit();
        host.lua.clear();
        login();
        assertFalse(host.lua.get(0).contains("unknown"));
        assertFalse(tokens().getString("token", "").equals("unknown"));
    }

    @Test
    public void loginWithoutADeviceAccountFails() {
        eu.deviceAccount = null;
        plugin.login(new JSONObject());
        // The channel's failure sends no request, so no reply can come later.
        assertFalse(Host.logged("request:"));
        ShadowLooper.idleMainLooper();
        assertFalse(host.sawLua("OnLoginSuccess"));
    }

    @Test
    public void loginWithAReplyThatIsNotJsonFails() {
        // With no server, the post fails and the callback gets an empty body, which is not JSON.
        server.stop();
        plugin.login(new JSONObject());
        // The failure reaches the listener, which sends Lua nothing.
        Host.idleUntil(() -> Host.logged("resp:"));
        assertFalse(host.sawLua("OnLoginSuccess"));
        server = GameServer.start();
    }

    private void pay() throws Exception {
        // Money is in yuan here; the order sent to the mix server carries it in fen.
        plugin.pay(new JSONObject("{\"money\":\"6\",\"extern\":\"ext1\",\"pid\":\"r1\",\"pname\":\"Hero\",\"sid\":\"7\","
                + "\"sname\":\"S7\",\"level\":\"12\"}"));
    }

    @Test
    public void unpaidPaymentOnlyHidesTheLoadingView() throws Exception {
        login();
        int before = eu.payments.size();
        pay();
        Host.idleUntil(() -> eu.payments.size() > before);
        assertEquals(server.mixOrders.get(0).get("orderId"), eu.payments.get(before).getExtension());
        // Example: money "6" becomes "600" on the mix order, while the channel payment keeps price
        // 6 and its extension holds the mix order id.
        assertEquals("600", server.mixOrders.get(0).get("money"));
        assertEquals(6, eu.payments.get(before).getPrice());
        // The notify URL is the mix host's pay-notify path.
        assertEquals("https://mix.service.example/pay/notify", eu.payments.get(before).getPayNotifyUrl());
        // Without a paid result, the only thing Lua sees is the loading view being hidden.
        assertTrue(host.sawLua("HideLoadingView"));
        assertFalse(host.sawLua("OnPaySuccess"));
    }

    @Test
    public void paidPaymentReachesLua() throws Exception {
        login();
        eu.setPaidForTests(true);
        pay();
        Host.idleUntil(() -> host.sawLua("OnPaySuccess"));
        String paid = host.lua.get(host.lua.size() - 1);
        // The success message carries the mix order id and the amount in fen.
        assertTrue(paid, paid.contains(server.mixOrders.get(0).get("orderId")) && paid.contains("\"money\":\"600\""));
    }

    @Test
    public void payBeforeLoginGetsNoOrderAndStops() throws Exception {
        // Runs the order request with uid -1 instead of a login; the server records no order and
        // no channel payment starts.
        com.pelnolio.define.UserData.uid = -1;
        int before = eu.payments.size();
        pay();
        Host.idleUntil(() -> Host.logged("resp:"));
        ShadowLooper.idleMainLooper();
        assertEquals(before, eu.payments.size());
        assertTrue(server.mixOrders.isEmpty());
    }

    @Test
    public void payWithAReplyThatIsNotJsonFails() throws Exception {
        login();
        host.lua.clear();
        server.stop();
        pay();
        Host.idleUntil(() -> host.lua.size() == 2);
        // An unreadable order reply still ends with HideLoadingView, with an empty argument.
        assertEquals("HideLoadingView ", host.lua.get(1));
        server = GameServer.start();
    }

    private List<Integer> submittedTypes() {
        List<Integer> types = new ArrayList<>();
        for (UserExtraData d : eu.submitted) {
            types.add(d.getDataType());
        }
        return types;
    }

    @Test
    public void roleReportsSubmitTheirTypes() throws Exception {
        plugin.onEnterGame(new JSONObject(ROLE));
        plugin.onRoleCreate(new JSONObject(ROLE));
        plugin.onLevelUp(new JSONObject(ROLE));
        // Entering, creating and levelling up submit four data types, in this order.
        assertEquals(List.of(1, 3, 2, 4), submittedTypes());
        assertTrue(XFTracking.events.contains("roleUp 7 Hero 12"));

        eu.submitted.clear();
        plugin.onLevelUp(new JSONObject(ROLE.replace("Hero", "0")));
        // A role named "0" makes level-up submit nothing.
        assertTrue(eu.submitted.isEmpty());

        plugin.onEnterGame(new JSONObject(ROLE.replace("\"balance\":\"5\",", "")));
        plugin.onLevelUp(new JSONObject(ROLE.replace("\"5\"", "\"5.5\"")));
        // A missing or fractional balance still submits.
        assertEquals(List.of(1, 3, 4), submittedTypes());
    }

    @Test
    public void logoutAndSwitchFromTheSdkReachLua() {
        eu.logoutFromSdk();
        eu.switchAccountFromSdk();
        // Both the SDK's logout and its account switch reach Lua as SdkLoginOut with an empty
        // argument.
        assertEquals(List.of("SdkLoginOut ", "SdkLoginOut "), host.lua);
    }

    @Test
    public void exitResubmitsTheRoleAndEndsTheGame() throws Exception {
        plugin.onEnterGame(new JSONObject(ROLE));
        eu.submitted.clear();
        // The terminated flag is static, so it is reset before exit sets it.
        Cocos2dxHelper.terminated = false;
        plugin.Exit();
        // Exit submits type 1 again and ends the game.
        assertEquals(List.of(1), submittedTypes());
        assertTrue(Cocos2dxHelper.terminated);
    }

    @Test
    public void lifecycleReachesTheChannelSdk() {
        EUSDK.getInstance().calls.clear();
        plugin.onStart();
        plugin.onResume();
        plugin.onPause();
        plugin.onStop();
        plugin.onRestart();
        plugin.onDestroy();
        // Each lifecycle call reaches the channel SDK once and in order; pause, resume and destroy
        // are also tracked.
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy"), EUSDK.getInstance().calls);
        assertTrue(XFTracking.events.containsAll(List.of("pause", "resume", "destroy")));
    }
}
