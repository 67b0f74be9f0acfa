/*
 * A top-up screen that turns an amount into an Alipay or WeChat payment. The confirm button checks
 * the amount and opens ZhifuDialogFragment without the balance option. The dialog's confirm stores
 * the chosen way and calls requestChongzhi, which sends the amount text and the way to chongzhi
 * behind a loading dialog. dealPay hands the returned string to that way's SDK. Alipay runs payV2
 * on a background thread and reports back on the UI thread, while WeChat's result arrives later
 * through eventPay. Both success paths toast, post UpdateUserInfoEvent and finish the screen.
 */
package minotro.hzy.app.mine

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject
import minotro.hzy.app.R
import minotro.hzy.app.base.AppBaseActivity
import minotro.hzy.app.common.ZhifuDialogFragment
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 余额充值: the amount, then the way (ZhifuDialogFragment: 0 支付宝, 1 微信); chongzhi answers the
 * payment string that goes to the billing SDK. Only a paid answer (Alipay "9000", WeChat errCode 0)
 * counts; the balance is reloaded through UpdateUserInfoEvent of UpdateUserInfoActivity, which Mine
 * reloads on.
 */
class ChongzhiActivity : AppBaseActivity() {

    companion object {
        /**
         * The same id creates the WeChat API, registers the app and fills PayReq.appId.
         */
        const val WX_APP_ID = "WX_APP_ID_PLACEHOLDER"

        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, ChongzhiActivity::class.java))
        }
    }

    /**
     * Set in the dialog's confirm callback before requestChongzhi runs, so dealPay reads the same
     * way that was sent to the server. 0 takes the Alipay path; any other value takes the WeChat
     * path.
     */
    private var way = 0

    override fun getLayoutId(): Int = R.layout.mine_activity_chongzhi

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("余额充值")
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The trimmed text, not the parsed number, is what goes to the server, so "10.50" is
            // sent exactly as typed.
            val money = findViewById<EditText>(R.id.money_edit).text.toString().trim()
            val value = money.toDoubleOrNull()
            // Blank, non-numeric or non-positive input stops here. "" and "abc" parse to null, and
            // "0" and "-5" fail the > 0 check.
            if (value == null || value <= 0) {
                mContext.showToast("请输入充值金额")
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            // entryType 0 hides the balance row, so the callback only ever receives 0 or 1.
            val dialog = ZhifuDialogFragment.newInstance(value, 0)
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                // Only the confirm case is handled here; cancelling the dialog leaves the screen
                // as it is.
                override fun onConfirmClick(type: Int) {
                    way = type
                    requestChongzhi(money)
                }
            }
            dialog.show(supportFragmentManager, ZhifuDialogFragment::class.java.name)
        }
    }

    private fun requestChongzhi(money: String) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().chongzhi(money, way), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChongzhiActivity, null, 1)
                    // t.data is the payment string: an order string for Alipay, or a JSON object
                    // that the WeChat branch parses.
                    dealPay(t.data)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChongzhiActivity, errorInfo, null, 1)
                }
            })
    }

    private fun dealPay(payInfo: String?) {
        // A null or empty answer ends in 支付失败 without calling either SDK.
        if (payInfo.isNullOrEmpty()) {
            mContext.showToast("支付失败")
            return
        }
        if (way == 0) {
            if (!AppUtilJava.checkAliPayInstalled(mContext)) {
                mContext.showToast("需要安装支付宝应用")
                return
            }
            // payV2 blocks until the Alipay flow returns, so it runs off the main thread. Only a
            // resultStatus of "9000" counts as paid; any other value, or a missing key, shows
            // 支付失败.
            Thread {
                val result = PayTask(mContext).payV2(payInfo, true)
                val success = result["resultStatus"] == "9000"
                // The toast, the event and finish() run back on the UI thread, after the blocking
                // call has returned.
                runOnUiThread {
                    if (success) {
                        mContext.showToast("充值成功")
                        EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
                        finish()
                    } else {
                        mContext.showToast("支付失败")
                    }
                }
            }.start()
        } else {
            // The API is created only for the WeChat way. A missing WeChat app stops here, before
            // any request is built.
            val api = WXAPIFactory.createWXAPI(mContext.applicationContext, WX_APP_ID, true)
            if (!api.isWXAppInstalled) {
                mContext.showToast("需要安装微信应用")
                return
            }
            // The answer of WeChat comes back as WxPayEvent (eventPay), with this extData.
            Thread {
                api.registerApp(WX_APP_ID)
                // payInfo must be a JSON object with partnerid, prepayid, noncestr, timestamp,
                // package and sign. getString throws when a key is missing.
                val json = JSONObject(payInfo)
                val req = PayReq()
                req.appId = WX_APP_ID
                req.partnerId = json.getString("partnerid")
                req.prepayId = json.getString("prepayid")
                req.nonceStr = json.getString("noncestr")
                req.timeStamp = json.getString("timestamp")
                req.packageValue = json.getString("package")
                req.sign = json.getString("sign")
                // extData carries this activity's hashCode as text, and eventPay compares it so it
                // only reacts to the payment this screen started.
                req.extData = "" + mContext.hashCode()
                api.sendReq(req)
            }.start()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        // Both conditions must hold; for example, a type 1 answer that carries another screen's
        // hashCode is ignored here.
        if (eventBus.extData != mContext.hashCode().toString() || eventBus.type != 1) {//不为支付请求或不为同组件发出的请求
            return
        }
        // errCode 0 is WeChat's success. Any other code, such as a cancel, toasts 支付失败 and leaves
        // the screen open so the user can try again.
        if (eventBus.errCode == 0) {
            mContext.showToast("充值成功")
            EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
            finish()
        } else {
            mContext.showToast("支付失败")
        }
    }
}
