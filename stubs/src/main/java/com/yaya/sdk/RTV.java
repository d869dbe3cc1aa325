// Stand-in for the Yaya real-time voice SDK: its environment and room modes.
package com.yaya.sdk;

public class RTV {
    public enum Env { Product }

    public enum Mode { Free }
}
