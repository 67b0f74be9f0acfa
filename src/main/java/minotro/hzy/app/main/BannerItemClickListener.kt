/*
 * Routes a banner tap by skipType. Type 0 with a nonzero skipId opens the shop detail screen for
 * that id. Type 1 with a non-empty skipHtml opens a web page whose title is skipName, or an empty
 * string when skipName is null. Any other combination does nothing.
 */
package minotro.hzy.app.main

import android.view.View
import minotro.hzy.app.common.WebViewActivity
import minotro.hzy.app.shop.ShopDetailActivity
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutBanner

class BannerItemClickListener(private val observer: BannerHttpObserver):LayoutBanner.BannerClickListener {
    override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
        LogUtil.show("===position:$position====","viewpager")
        if (info.skipType==0 && info.skipId!=0){
            ShopDetailActivity.newInstance(observer.mContext,info.skipId)
        }else if (info.skipType==1){
            if (!info.skipHtml.isNullOrEmpty())
                WebViewActivity.newInstance(observer.mContext,info.skipHtml!!,info.skipName?:"")
        }
    }
}
