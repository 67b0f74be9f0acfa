/*
 * Collects feedback text and an optional phone number and submits them with fankui. Both fields
 * are trimmed. Empty content stops with a toast, while an empty phone is allowed. On success it
 * thanks the user and closes; on failure the screen stays open with the typed text.
 */
package minotro.hzy.app.mine

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * 意见反馈: the content (required) and a contact phone (optional) sent with fankui.
 */
class YijianfankuiActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, YijianfankuiActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_yijianfankui

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("意见反馈")
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val content = findViewById<EditText>(R.id.content_edit).text.toString().trim()
            // Read before the content check, but used only once the content has passed it.
            val phone = findViewById<EditText>(R.id.phone_edit).text.toString().trim()
            if (content.isEmpty()) {
                mContext.showToast("请输入反馈内容")
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            requestFankui(content, phone)
        }
    }

    private fun requestFankui(content: String, phone: String) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().fankui(content, "", if (phone.isEmpty()) null else phone),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@YijianfankuiActivity, null, 1)
                    mContext.showToast("提交成功，感谢您的反馈")
                    // finish runs only on success, so a failed submit keeps the typed content for
                    // another try.
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@YijianfankuiActivity, errorInfo, null, 1)
                }
            })
    }
}
