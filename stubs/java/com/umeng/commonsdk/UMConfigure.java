// Stand-in for Umeng common's UMConfigure (the served com.umeng.umsdk:common 9.8.9 fails the JVM's
// bytecode verifier here): the members this app calls. It keeps the settings it is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // Only appKey is kept; the context, channel, device type and push secret are ignored here,
        // while the real SDK uses them.
        UMConfigure.appKey = appKey;
    }

    public static boolean isInit() {
        return appKey != null;
    }
}
