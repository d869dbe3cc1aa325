// Stand-in for the Cocos2d-x game's plug-in bridge: the calls from Java into the game's Lua.
// Each call is printed and handed to the receiver that the host sets.
package com.xf.bridge.message;

import java.util.function.BiConsumer;

public class JavaMessage {
    private static BiConsumer<String, String> receiver = (name, arg) -> {};

    public static void setReceiver(BiConsumer<String, String> luaReceiver) {
        receiver = luaReceiver;
    }

    public static void CallLuaGL(String name, String arg) {
        System.out.println("Lua <- " + name + " " + arg);
        receiver.accept(name, arg);
    }

    public static void CallLuaGL(String name) {
        CallLuaGL(name, "");
    }
}
