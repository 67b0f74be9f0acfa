/*
 * handleIntent reads the intent this screen was started with and calls onReq or onResp on this
 * handler, and then finish closes the screen, which shows nothing of its own. Only pay responses
 * are passed on.
 */
package minotro.hzy.app.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.util.EventBusUtil

/**
 * The screen WeChat opens with its answer to a PayReq. The answer goes on as WxPayEvent (type 1,
 * errCode 0 = paid, the extData the payment was sent with) to the screen that paid.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen closes right after the intent is handled, since it exists only to receive the
        // answer.
        WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID", true).handleIntent(intent, this)
        finish()
    }

    /**
     * Requests are ignored.
     */
    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Other response kinds, and a null resp, post nothing.
        if (resp is PayResp && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBusUtil.post(WxPayEvent(resp.errCode, resp.extData, 1))
        }
    }
}
