/*
 * Handles clicks on the chat screen's header action. It first drops rapid repeat taps, closes the
 * keyboard and closes any open emoji or attachment panel. A customer-service chat then fetches a
 * phone number from the server and shows a dialog whose confirm button dials that number. Every
 * other chat opens the chat settings screen for the current conversation id.
 */
package minotro.hzy.app.chat

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import minotro.hzy.app.R
import minotro.hzy.app.mine.KefuDialogFragment

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

class InitViewClickListener(private val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Repeated taps within the debounce window are dropped before any UI changes happen.
        if (AppUtil.isFastClick()) {
            return
        }
        AppUtil.hideInput(activity as Activity)
        // Collapse the open action panel and reset the toggle buttons
        if (activity.findViewById<FrameLayout>(R.id.flAction).visibility == View.VISIBLE)
        {
            (activity.findViewById<FrameLayout>(R.id.flAction)).visibility=View.GONE
            (activity.findViewById<View>(R.id.jianpan_emoji_img) as ImageButton).isSelected=false;
            (activity.findViewById<View>(R.id.add_img) as ImageButton).isSelected=false;
        }
        // The customer-service branch returns early, so the settings screen opens only for
        // ordinary chats.
        if (activity.isKefu) {
            activity.mContext.showDialogLoading(true)
            BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.tixianbili(12),
                activity.mContext,
                activity,
                object : HttpObserver<KindInfoBean>(activity.mContext) {
                    // A failed request still shows the dialog. Dialing then uses whatever number
                    // Constant.KEFU_PHONE already held.
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            mContext,
                            activity,
                            errorInfo,
                            null,
                            1
                        )
                        val fragment: KefuDialogFragment = KefuDialogFragment.newInstance()
                        fragment.mOnDismissListener = object :
                            BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                // The number is read when the user confirms, not when the dialog
                                // is built.
                                AppUtil.callPhoneToActivity(mContext, Constant.KEFU_PHONE)
                            }
                        }
                        fragment.show(
                            activity.supportFragmentManager,
                            KefuDialogFragment::class.java.name
                        )
                    }

                    override fun next(t: BaseResponse<KindInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(
                            mContext,
                            activity,
                            null,
                            1
                        )

                        val info = t.data
                        if (info != null) {
                            // The fetched number goes into a shared global, so later dialogs in
                            // either branch reuse it even if their own request fails. When there
                            // is no data, the old number stays.
                            Constant.KEFU_PHONE = info.value;
                        }
                        // The dialog is built the same way as in the error path, so the user sees
                        // the same dialog whether or not the lookup worked.
                        val fragment: KefuDialogFragment = KefuDialogFragment.newInstance()
                        fragment.mOnDismissListener = object :
                            BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                AppUtil.callPhoneToActivity(mContext, Constant.KEFU_PHONE)
                            }
                        }
                        fragment.show(
                            activity.supportFragmentManager,
                            KefuDialogFragment::class.java.name
                        )
                    }

                })
            return
        }
        ChatSettingActivity.newInstance(activity.mContext, activity.conversationId)
    }
}
