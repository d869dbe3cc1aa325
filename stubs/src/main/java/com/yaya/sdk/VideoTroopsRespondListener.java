// Stand-in for the Yaya real-time voice SDK: its callbacks.
package com.yaya.sdk;

import com.yaya.sdk.tlv.protocol.message.TextMessageNotify;

public interface VideoTroopsRespondListener {
    void onLoginResp(int result, String desc, long appSeq, byte transferData, boolean isTextOnly, int errorCode);
    void onLogoutResp(long result, String desc);
    void onGetRoomResp(long result, String desc);
    void onTroopsModeChangeNotify(RTV.Mode mode, boolean isTextOnly);
    void onTroopsListChangeNotify(String serializeId, long troopsId, String troopsDescribed, int memCount);
    void onMicStateChangeNotify(String serializeId, long troopsId, String troopsDescribed, int micCount);
    void onTextMessageNotify(TextMessageNotify mes);
    void onRealTimeVoiceMessageNotify(String serializeId, long senderId, String senderDescribed);
    void onAuthResp(long errorCode, String errorDescribe);
    void onSendTextMessageResp(long serializeId, String rtvSerializeId, String sendText);
    void onSendRealTimeVoiceMessageResp(long serializeId, String rtvSerializeId);
    void onMicResp(long errorCode, String errorDescribe, String sendText);
    void onModeSettingResp(long serializeId, String rtvSerializeId, RTV.Mode mode);
    void onPlayVolumeNotify(float rate, float decibel);
    void onRecordVolumeNotify(float rate, float decibel);
    void audioRecordUnavailableNotify(int code, String desc);
    void onReconnectStart();
    void onReconnectSuccess();
    void onReconnectFail(int errorCode, String errorDesc);
    void onProxyQueryNotification(String s, int i, int i1);
    void initComplete();
}
