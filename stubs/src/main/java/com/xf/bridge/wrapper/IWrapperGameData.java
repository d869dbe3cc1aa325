// Stand-in for the Cocos2d-x game's plug-in bridge: the game-data reports Lua makes on a plug-in.
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperGameData {
    void onEnterGame(JSONObject jParams);

    void onRoleCreate(JSONObject jParams);

    void onLevelUp(JSONObject jParams);

    void onExtra(JSONObject jParams);

    void onLogData(JSONObject jParams);
}
