/*
 * Shows the partnership phone line and a call button. The number shown first is whatever
 * Constant.KEFU_PHONE holds. tixianbili(12) then fetches a value that replaces it both on screen
 * and in Constant.KEFU_PHONE.
 */
package minotro.hzy.app.mine

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * 商家合作: how a shop joins, and a call to the service phone (Constant.KEFU_PHONE, read as the
 * customer-service chat reads it: tixianbili(12)).
 */
class ShangjiaHezuoActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, ShangjiaHezuoActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_shangjia_hezuo

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("商家合作")
        findViewById<TextViewApp>(R.id.phone_text).text = "合作热线：" + Constant.KEFU_PHONE
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Reads Constant.KEFU_PHONE at click time, so a tap after the response has arrived
            // passes the fetched number.
            if (!AppUtil.isFastClick()) AppUtil.callPhoneToActivity(mContext, Constant.KEFU_PHONE)
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.tixianbili(12), mContext, this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    val info = t.data ?: return
                    // Writing the shared constant also changes the number that other screens read,
                    // such as the phone text in KefuDialogFragment.
                    Constant.KEFU_PHONE = info.value
                    findViewById<TextViewApp>(R.id.phone_text).text = "合作热线：" + Constant.KEFU_PHONE
                }

                // A failed request leaves the old number in place and tells the user nothing.
                override fun error(errorInfo: String?) {
                }
            })
    }
}
