/*
 * Loads item kinds for the errand fragment in two chained requests. This response fills
 * mListWupinInfo, then kindList(3) is requested and its response fills mListPrice. The selection
 * dialog opens on the supplied TextView only after both responses arrive, and only when a TextView
 * was given.
 */
package minotro.hzy.app.shop

import android.widget.TextView

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class SelectWupinInfoObserver(private val fragment: PaotuiDaisongFragment, private val textView: TextView?, activity: BaseActivity) : HttpObserver<List<KindInfoBean>>(activity) {
    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        val list = t.data
        // A null first response ends the chain here, so the second request is never made.
        list?.apply {
            fragment.mListWupinInfo.clear()
            fragment.mListWupinInfo.addAll(this)
            BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.kindList(3), mContext, fragment, object : HttpObserver<List<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                    // Common success handling is called only in this nested observer, so it runs
                    // once, at the end of the chain.
                    BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                    val listSecond = t.data
                    listSecond?.apply {
                        fragment.mListPrice.clear()
                        fragment.mListPrice.addAll(this)
                    }
                    if (textView != null) {
                        fragment.showSelectWupinDialog(textView)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
                }

            })
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1);
    }
}
