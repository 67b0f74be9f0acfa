/*
 * Routes a banner tap by its skip fields: product banners open the shop detail page and link
 * banners open a web view.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.common.WebViewActivity

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutBanner

class BannerItemClickListener(private val mCaller: BannerHttpObserver) : LayoutBanner.BannerClickListener {
    override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
        LogUtil.show("===position:$position====", "viewpager")
        //type:0商品 1网页链接
        if (info.skipType == 0 && info.skipId != 0) {
            ShopDetailActivity.newInstance(mCaller.mContext, info.skipId)
        }
        //跳转网页
        else if (info.skipType == 1) {
            // Link banners need a non-empty URL; a missing title falls back to an empty string.
            if (!info.skipHtml.isNullOrEmpty()) {
                WebViewActivity.newInstance(mCaller.mContext,info.skipHtml,info.skipName?:"")
            }
        }


    }
}
