/*
 * Umeng share callback bound to one BaseActivity. Success shows a toast and calls shareResult, and
 * cancel shows a toast. Error shows a toast and logs the cause together with the link from umWeb
 * when one was given.
 */
package hzy.app.networklibrary.util

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import hzy.app.networklibrary.base.BaseActivity

/**
 * 分享回调：成功时通知页面 shareResult
 */
class MyUmShareListener(private val mContext: BaseActivity, private val umWeb: UMWeb?) : UMShareListener {

    override fun onStart(platform: SHARE_MEDIA) {
    }

    override fun onResult(platform: SHARE_MEDIA) {
        mContext.showToast("分享成功")
        mContext.shareResult()
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
        mContext.showToast("分享失败")
        LogUtil.show("分享失败:" + t?.message + " url:" + umWeb?.toUrl(), "MyUmShareListener")
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        mContext.showToast("取消分享")
    }
}
