/*
 * Umeng authorization callback for one BaseActivity, and every outcome closes the loading dialog.
 * A completed authorization reads an account id, a nickname and an avatar link from the returned
 * map and passes them to the activity's QQ or WeChat login. Failure and cancel only show a toast,
 * and failure also logs the cause.
 */
package hzy.app.networklibrary.util

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import hzy.app.networklibrary.base.BaseActivity

/**
 * 第三方登录(QQ、微信)授权回调：取到用户信息后交给页面登录
 */
class UMListener(private val mContext: BaseActivity) : UMAuthListener {

    override fun onStart(platform: SHARE_MEDIA) {
    }

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
        mContext.showDialogLoading(false)
        if (data == null) {
            mContext.showToast("授权失败")
            return
        }
        // Each value falls back to a second key when the first is absent, and a value missing
        // under both becomes an empty string. An empty account is treated as a failed
        // authorization.
        val account = data["uid"] ?: data["openid"] ?: ""
        val name = data["name"] ?: data["screen_name"] ?: ""
        val url = data["iconurl"] ?: data["profile_image_url"] ?: ""
        if (account.isEmpty()) {
            mContext.showToast("授权失败")
            return
        }
        // Platforms other than QQ and WEIXIN get no login call and no toast.
        when (platform) {
            SHARE_MEDIA.QQ -> mContext.requestQQLogin(account, name, url)
            SHARE_MEDIA.WEIXIN -> mContext.requestWxLogin(account, name, url)
            else -> {
            }
        }
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable?) {
        mContext.showDialogLoading(false)
        mContext.showToast("授权失败")
        LogUtil.show("授权失败:" + t?.message, "UMListener")
    }

    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        mContext.showDialogLoading(false)
        mContext.showToast("取消授权")
    }
}
