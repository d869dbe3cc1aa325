// Stand-in for the EU channel SDK: told when the player confirms the SDK's exit.
package com.eu.sdk.platform;

public interface EUExitListener {
    void onGameExit();
}
