// Stand-in for the Umeng share SDK (not served by Maven): the members this app calls.
package com.umeng.socialize.bean;

/** The platforms the app shares to or signs in with. */
public enum SHARE_MEDIA {
    /**
     * Five platforms only; Umeng's SHARE_MEDIA lists many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
