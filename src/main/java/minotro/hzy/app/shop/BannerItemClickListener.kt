/*
 * Opens the target of a tapped banner. skipType 0 with a non-zero skipId opens shop details, and
 * skipType 1 opens a web page; other types, a zero shop id, or a null or empty link do nothing.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.common.WebViewActivity

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutBanner

// Serves every banner observer (BannerObserver, BannerHttpObserver, RequestBannerObserver): only its mContext is needed.
class BannerItemClickListener(private val outer: HttpObserver<*>): LayoutBanner.BannerClickListener{

    override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
        LogUtil.show("===position:$position====","viewpager")
        if (info.skipType == 0 && info.skipId!=0) {//跳转店铺详情
            ShopDetailActivity.newInstance(outer.mContext, info.skipId)
        } else if (info.skipType == 1) {//跳转H5
            info.skipHtml?.let {
                // A missing skipName becomes an empty page title.
                if (it.isNotEmpty()) WebViewActivity.newInstance(outer.mContext, it,info.skipName?:"")
            }
        }
    }

}
