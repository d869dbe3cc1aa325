/*
 * Connects game events from the bridge to the YayaRTV real-time voice SDK and keeps a few flags
 * that decide playback and microphone state. onCreate initializes the SDK with
 * mVideoTroopsListener, whose initComplete sets isRtvInit; channel login through onEnterGame or a
 * GuildEnter message is skipped until that flag is true. onLogData runs on the UI thread and turns
 * name/type messages into playback and mic calls or flag updates. Those flags are read later:
 * onResume raises the mic only when both isSay and isTimeSay are true, and a successful login
 * response pauses or resumes playback from isNoice.
 */
package plugin;

import android.app.Activity;
import android.widget.Toast;

import com.xf.bridge.module.IModule;
import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.wrapper.IWrapperGameData;
import com.yaya.sdk.RTV;
import com.yaya.sdk.VideoTroopsRespondListener;
import com.yaya.sdk.YayaRTV;
import com.yaya.sdk.tlv.protocol.message.TextMessageNotify;
import com.yunva.im.sdk.lib.YvLoginInit;

import org.json.JSONObject;

public class voice extends IModule implements IWrapperGameData {

    /**
     * Set only by initComplete and never reset, so once true it stays true even after onDestroy.
     */
    public boolean isRtvInit = false;
    /**
     * Set by the isSay message; combined with isTimeSay in onResume to decide whether the mic is
     * raised again after a pause.
     */
    public boolean isSay = false;
    /**
     * Tracks the last Say message: true after type 1 raised the mic, false after type 2 lowered
     * it.
     */
    public boolean isTimeSay = false;
    /**
     * Set by the IsNoice message and read only in onLoginResp: false pauses playback after a
     * successful login, true resumes it. The default false means playback starts paused.
     */
    public boolean isNoice = false;

    public voice(String sdkType) {
        super(sdkType);
    }

    /**
     * 初始化SDK
     * 参数(Activity activity, String appid, VideoTroopsRespondListener rVideoTroopsListener, Env env, RTV.Mode voiceMode)
     * 第三个参数是回调监听 rVideoTroopsListener
     */
    public void onCreate() {
        Activity activity = ActivityTool.getCocos2dxActivity();
        String appId = "YOUR_YAYA_APP_ID";
        // The listener passed here is the one whose initComplete sets isRtvInit.
        YayaRTV.getInstance().init(activity, appId, mVideoTroopsListener, RTV.Env.Product, RTV.Mode.Free);
        YvLoginInit.initApplicationOnCreate(ActivityTool.getCocos2dxActivity(), appId);
    }

    public void onEnterGame(JSONObject jParams) {
        // optString returns an empty string for any missing key, so a missing timesayid fails the
        // three-part check below.
        String channelid = jParams.optString("timesayid");
        String gameUserId = jParams.optString("pid");
        String roleNickName = jParams.optString("pname");
        String template = "{\"uid\":\"{uid}\",\"nickname\":\"{nickname}\"}";//玩家UID、角色名
        // Builds the login payload by plain substitution, e.g. pid 42 and pname Ann give
        // {"uid":"42","nickname":"Ann"}.
        String param = template.replace("{uid}", gameUserId).replace("{nickname}", roleNickName);

        String tag = "_";

        // 频道id由三段组成，以下划线分隔
        String[] params = channelid.split("\\" + tag, -1);

        // The split uses the regex \_, a literal underscore, with limit -1 so trailing empty parts
        // are kept: "12_34_5" logs in, "12_34_0" is skipped because the third part is "0", "12_34"
        // is skipped with two parts, and "12_34_" yields an empty third part, which still passes.
        if (params.length == 3 && !params[2].equals("0") && isRtvInit) {
            //有公会  参数(String param, String room)
            YayaRTV.getInstance().loginBinding(param, channelid);
        }
    }

    public void onRoleCreate(JSONObject jParams) {
    }

    public void onLevelUp(JSONObject jParams) {
    }

    public void onExtra(JSONObject jParams) {
    }

    public void onDestroy() {
        // Releases the RTV instance; isRtvInit is not cleared here.
        YayaRTV.getInstance().destroy();
    }

    public void onLogData(JSONObject jParams) {

        // Every SDK call in the handler runs on the UI thread. Each name check is a separate if,
        // but the names differ, so at most one branch acts per message; types other than 1 and 2
        // do nothing.
        ActivityTool.getCocos2dxActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String name = jParams.optString("name");
                int type = jParams.optInt("type");
                if(name.equals("Noice")){
                    if(type == 1){
                        //恢复播放
                        YayaRTV.getInstance().resumePlay();
                    }else if(type == 2){
                        //暂停播放
                        YayaRTV.getInstance().pausePlay();
                    }
                }
                if(name.equals("Say")){
                    if(type == 1){
                        // Recording that speech is allowed lets onResume restore the mic after a
                        // pause.
                        isTimeSay = true;
                        //允许发言
                        YayaRTV.getInstance().micUp();
                    }else if(type == 2) {
                        isTimeSay = false;
                        //禁止发言
                        YayaRTV.getInstance().micDown();
                    }
                }

                // RoleReturn and GuildReturn both only log out of the voice room; the flags keep
                // their values.
                if(name.equals("RoleReturn")){
                    //logout
                    YayaRTV.getInstance().logout();
                }

                if(name.equals("GuildReturn")){
                    //logout
                    YayaRTV.getInstance().logout();
                }

                if(name.equals("GuildEnter")){

                    // Repeats the channel login of onEnterGame using the fields carried in this
                    // message.
                    String channelid = jParams.optString("timesayid");
                    String gameUserId = jParams.optString("pid");
                    String roleNickName = jParams.optString("pname");
                    String template = "{\"uid\":\"{uid}\",\"nickname\":\"{nickname}\"}";//玩家UID、角色名
                    final String param = template.replace("{uid}", gameUserId).replace("{nickname}", roleNickName);
                    ActivityTool.RunOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the login payload as a long toast before the login check,
                            // whether or not the login goes ahead.
                            Toast.makeText(ActivityTool.getCocos2dxActivity(), param, Toast.LENGTH_LONG).show();
                        }
                    });
                    String tag = "_";

                    // 频道id由三段组成，以下划线分隔
                    String[] params = channelid.split("\\" + tag, -1);

                    // Same three-part rule as onEnterGame; see the example there.
                    if (params.length == 3 && !params[2].equals("0") && isRtvInit) {
                        //有公会  参数(String param, String room)
                        YayaRTV.getInstance().loginBinding(param, channelid);
                    }

                }

                // isSay and IsNoice only store preferences; they take effect at the next onResume
                // or successful login, not at once.
                if(name.equals("isSay")){
                    if(type == 1){
                        //恢复时允许发言
                        isSay = true;
                    }else if(type == 2){
                        //恢复时不发言
                        isSay = false;
                    }
                }

                if(name.equals("IsNoice")){
                    if(type == 1){
                        //登录后恢复播放
                        isNoice = true;
                    }else if(type == 2){
                        //登录后暂停播放
                        isNoice = false;
                    }
                }

            }
        });



    }

    /**
     * Lowers the mic without touching isTimeSay, so onResume can still tell whether speech was
     * allowed before the pause.
     */
    public void onPause() {

        //暂停播放
        YayaRTV.getInstance().pausePlay();
        //不可发言
        YayaRTV.getInstance().micDown();
    }

    public void onResume() {

        //恢复播放
        YayaRTV.getInstance().resumePlay();
        // Playback always resumes, but the mic comes back only when both flags are true: isSay
        // true with isTimeSay false leaves the mic down.
        if (isSay && isTimeSay) {
            //可以发言
            YayaRTV.getInstance().micUp();
        }
    }

    /**
     * Only onLoginResp and initComplete act; every other callback is empty.
     */
    VideoTroopsRespondListener mVideoTroopsListener = new VideoTroopsRespondListener() {
        @Override
        public void onLoginResp(int result, String desc, long appSeq, byte transferData, boolean isTextOnly, int errorCode) {
            switch (result) {
                // Only result 0 is handled; any other login result leaves playback as it was.
                case 0: //登录成功
                    if (!isNoice) {
                        //暂停播放
                        YayaRTV.getInstance().pausePlay();
                    } else {
                        //允许播放
                        YayaRTV.getInstance().resumePlay();
                    }
                    break;
            }
        }

        @Override
        public void onLogoutResp(long result, String desc) {
        }

        @Override
        public void onGetRoomResp(long result, String desc) {
        }

        @Override
        public void onTroopsModeChangeNotify(RTV.Mode mode, boolean isTextOnly) {
        }

        @Override
        public void onTroopsListChangeNotify(String serializeId, long troopsId, String troopsDescribed, int memCount) {
        }

        @Override
        public void onMicStateChangeNotify(String serializeId, long troopsId, String troopsDescribed, int micCount) {
        }

        @Override
        public void onTextMessageNotify(TextMessageNotify mes) {
        }

        @Override
        public void onRealTimeVoiceMessageNotify(String serializeId, long senderId, String senderDescribed) {
        }

        @Override
        public void onAuthResp(long errorCode, String errorDescribe) {
        }

        @Override
        public void onSendTextMessageResp(long serializeId, String rtvSerializeId, String sendText) {
        }

        @Override
        public void onSendRealTimeVoiceMessageResp(long serializeId, String rtvSerializeId) {
        }

        @Override
        public void onMicResp(long errorCode, String errorDescribe, String sendText) {
        }

        @Override
        public void onModeSettingResp(long serializeId, String rtvSerializeId, RTV.Mode mode) {
        }

        @Override
        public void onPlayVolumeNotify(float rate, float decibel) {
        }

        @Override
        public void onRecordVolumeNotify(float rate, float decibel) {
        }

        @Override
        public void audioRecordUnavailableNotify(int code, String desc) {
        }

        @Override
        public void onReconnectStart() {
        }

        @Override
        public void onReconnectSuccess() {
        }

        @Override
        public void onReconnectFail(int errorCode, String errorDesc) {
        }

        @Override
        public void onProxyQueryNotification(String s, int i, int i1) {

        }

        @Override
        public void initComplete() {
            // Unblocks the channel login in onEnterGame and in the GuildEnter message.
            isRtvInit = true;
        }
    };
}
