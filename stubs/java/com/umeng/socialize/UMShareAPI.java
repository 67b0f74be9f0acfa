// Stand-in for the Umeng share SDK (not served by Maven): the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain sign-in service: no platform app is present here, so an authorisation answers
 * onCancel, unless a test has set the platform data to return with {@link #setPlatformInfoResult}.
 */
public final class UMShareAPI {
    /** Action code reported with getPlatformInfo results. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static Map<String, String> platformInfoResult;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Test hook: the data the next sign-ins return (uid, name, iconurl...); null = cancelled. */
    public static void setPlatformInfoResult(Map<String, String> data) {
        platformInfoResult = data == null ? null : new HashMap<>(data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        // Answers at once on the caller's thread, before getPlatformInfo returns; the Umeng SDK
        // answers only after the platform's sign-in screen comes back.
        Map<String, String> data = platformInfoResult;
        if (data != null) {
            listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(data));
        } else {
            listener.onCancel(platform, ACTION_GET_PROFILE);
        }
    }

    /** Platform screens never open here, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
