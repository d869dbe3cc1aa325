package com.eltelio.yulgang;

/**
 * 事件定义类.
 */
public final class LMEvents_game520005
{
    /**
     * 生命周期-进入后台.
     */
    public static int Background = 11;
    
    /**
     * 生命周期-恢复前台.
     */
    public static int Foreground = 12;
    
}
