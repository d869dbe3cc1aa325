// Stand-in for the Cocos2d-x game's plug-in bridge: the payment call Lua makes on a plug-in.
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperIAP {
    void pay(JSONObject jParams);
}
