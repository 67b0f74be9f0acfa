/*
 * Shows the signed-in user's wallet: the balance text, a recharge button and the bill list
 * fragment below. The balance comes from the userInfo request. That request runs once in initView
 * and again on every UpdateUserInfoEvent, so any screen that posts the event refreshes the balance
 * shown here. The bills are loaded by the fragment, not by this activity.
 */
package minotro.hzy.app.mine

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.util.isNoLoginToLogin
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat

/**
 * 我的钱包: the balance (userInfo), 充值, and the latest bills (QianbaoFragment, its 查看更多 opens
 * QianbaoAllActivity).
 */
class QianbaoActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // The screen is started only when isNoLoginToLogin() returns true.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, QianbaoActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_qianbao

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的钱包")
        findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener {
            if (!AppUtil.isFastClick()) ChongzhiActivity.newInstance(mContext)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, QianbaoFragment.newInstance(QianbaoFragment.ENTRY_TYPE_QIANBAO_BOT))
            .commit()
        requestData()
    }

    /**
     * Runs on the main thread for every UpdateUserInfoEvent, whatever source name it carries, so
     * the view update in next happens there too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUpdateUserInfo(event: UpdateUserInfoEvent) {
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@QianbaoActivity, null, 1)
                    // A response without data leaves the previous balance text on screen.
                    val info = t.data ?: return
                    // Always shows two decimals: a balance of 12.5 shows as 12.50, and 0 shows as
                    // 0.00.
                    findViewById<TextViewApp>(R.id.balance_text).text = DecimalFormat("0.00").format(info.balance)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@QianbaoActivity, errorInfo, null, 1)
                }
            })
    }
}
