/*
 * Routes a banner tap by its skipType: type 0 with a nonzero skipId opens the shop detail screen,
 * type 1 opens a web page, and any other combination does nothing; both screens start from the
 * context of the RequestBannerObserver that built the banner.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.common.WebViewActivity

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutBanner

class BannerItemClickListener(val observer: RequestBannerObserver) : LayoutBanner.BannerClickListener {
    override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
        LogUtil.show("===position:$position====", "viewpager")
        if (info.skipType == 0 && info.skipId != 0) {
            ShopDetailActivity.newInstance(observer.mContext, info.skipId)
        } else if (info.skipType == 1) {
            // A null or empty skipHtml ignores the tap, and a null skipName becomes an empty page
            // title.
            if (!(info.skipHtml.isNullOrEmpty()))
                WebViewActivity.newInstance(
                    observer.mContext,
                    info.skipHtml,
                    info.skipName ?: ""
                )
        }
    }
}
