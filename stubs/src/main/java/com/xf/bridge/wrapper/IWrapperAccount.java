// Stand-in for the Cocos2d-x game's plug-in bridge: the account calls Lua makes on a plug-in.
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperAccount {
    void login(JSONObject jParams);

    void logout(JSONObject jParams);
}
