// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi;

import android.content.Context;

/** Keeps the application context and the chosen settings; the map views and searches read them. */
public class SDKInitializer {
    private static Context appContext;
    private static boolean httpsEnable = true;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        // Only stores the context; the real initializer also loads its native libraries and checks
        // the API key.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setHttpsEnable(boolean enable) {
        httpsEnable = enable;
    }

    /** Only BD09LL exists here: every coordinate of the stand-in (places, fixes) is BD09LL. */
    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    public static Context getContext() {
        return appContext;
    }
}
