// Stand-in for the Cocos2d-x engine's helper: ending the game is recorded and printed, not done.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static boolean terminated;

    public static void terminateProcess() {
        terminated = true;
        System.out.println("Cocos2dxHelper.terminateProcess");
    }
}
