/*
 * Shows the user's invite code and how many people they invited, both taken from yaoqingInfo. The
 * loaded values are kept in inviteCode and num, which the copy button and the list row read when
 * tapped. Until the load succeeds the code is empty, copy does nothing, and the list opens with 0.
 */
package minotro.hzy.app.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * 邀请好友: the user's invite code and the number invited (yaoqingInfo); 复制 copies the code,
 * 我的邀请 opens TuiguangListActivity with that number.
 */
class YaoqingHyActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, YaoqingHyActivity::class.java))
        }
    }

    /**
     * The invited count from the last load; the list row passes it to TuiguangListActivity.
     */
    private var num = 0
    private var inviteCode = ""

    override fun getLayoutId(): Int = R.layout.mine_activity_yaoqing_hy

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("邀请好友")
        findViewById<TextViewApp>(R.id.copy_text).setOnClickListener {
            // The empty check stops copy from putting an empty string on the clipboard, whether
            // the code has not loaded yet or the server sent none.
            if (AppUtil.isFastClick() || inviteCode.isEmpty()) return@setOnClickListener
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Setting primaryClip replaces whatever the clipboard held; "inviteCode" is only the
            // clip's label.
            clipboard.primaryClip = ClipData.newPlainText("inviteCode", inviteCode)
            mContext.showToast("邀请码已复制")
        }
        findViewById<LinearLayout>(R.id.yaoqing_list_layout).setOnClickListener {
            if (!AppUtil.isFastClick()) TuiguangListActivity.newInstance(mContext, num)
        }
        requestData()
    }

    /**
     * Retry repeats the load with the empty-state loader.
     */
    override fun retry() {
        super.retry()
        requestData()
    }

    private fun requestData() {
        showEmptyLoading()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().yaoqingInfo(), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@YaoqingHyActivity, null, 0)
                    val info = t.data ?: return
                    inviteCode = info.inviteCode ?: ""
                    num = info.subordinateNum
                    findViewById<TextViewApp>(R.id.code_text).text = inviteCode
                    // For a subordinateNum of 3 this reads 已成功邀请3人.
                    findViewById<TextViewApp>(R.id.number_text).text = "已成功邀请${num}人"
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@YaoqingHyActivity, errorInfo, null, 0)
                }
            })
    }
}
