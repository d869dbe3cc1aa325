// Stand-in for the Yaya real-time voice SDK: a text message in the room (no field is read).
package com.yaya.sdk.tlv.protocol.message;

public class TextMessageNotify {
}
