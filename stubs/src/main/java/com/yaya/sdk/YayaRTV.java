// Stand-in for the Yaya real-time voice SDK. It keeps the state it is told (initialised, bound
// room, playing, mic) so that a run can read it; init completes and a binding logs in at once.
package com.yaya.sdk;

import android.app.Activity;

public class YayaRTV {
    private static YayaRTV instance;

    public boolean initialised;
    public String room;
    public String bindParam;
    public boolean playing = true;
    public boolean micUp;
    private VideoTroopsRespondListener listener;

    public static synchronized YayaRTV getInstance() {
        if (instance == null) {
            instance = new YayaRTV();
        }
        return instance;
    }

    public void init(Activity activity, String appId, VideoTroopsRespondListener respondListener, RTV.Env env, RTV.Mode mode) {
        listener = respondListener;
        initialised = true;
        System.out.println("Yaya init " + appId);
        listener.initComplete();
    }

    public void loginBinding(String param, String roomId) {
        bindParam = param;
        room = roomId;
        System.out.println("Yaya bound " + roomId);
        listener.onLoginResp(0, "ok", 0, (byte) 0, false, 0);
    }

    public void resumePlay() { playing = true; }
    public void pausePlay() { playing = false; }
    public void micUp() { micUp = true; }
    public void micDown() { micUp = false; }

    public void logout() {
        room = null;
        micUp = false;
    }

    public void destroy() {
        logout();
        initialised = false;
    }
}
