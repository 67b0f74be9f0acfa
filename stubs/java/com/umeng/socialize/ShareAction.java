// Stand-in for the Umeng share SDK (not served by Maven): the members this app calls.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * A share to one platform. No platform app is present here, so a share answers onCancel,
 * unless a test has called {@link #setShareResult} to make shares succeed or fail.
 */
public class ShareAction {
    /** Test hook: null = cancelled (default), true = success, false = error. */
    private static Boolean shareResult;
    private static Object lastMedia;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public static void setShareResult(Boolean result) {
        shareResult = result;
    }

    /** The media of the last share started, for tests. */
    public static Object getLastMedia() {
        return lastMedia;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void share() {
        lastMedia = media;
        if (callback == null) {
            return;
        }
        // All callbacks run at once on the calling thread, before share returns. The real SDK
        // hands the share to the platform app and calls back later.
        callback.onStart(platform);
        Boolean result = shareResult;
        if (result == null) {
            callback.onCancel(platform);
        } else if (result) {
            callback.onResult(platform);
        } else {
            callback.onError(platform, new IllegalStateException("share failed"));
        }
    }
}
