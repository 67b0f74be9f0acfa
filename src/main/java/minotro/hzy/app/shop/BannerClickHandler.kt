/*
 * Opens the screen a tapped banner points to: a goods detail page for skip type 0 with a non-zero
 * id, or a web page for skip type 1 with a non-empty link.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.common.WebViewActivity

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutBanner

class BannerClickHandler(val observer: BannerObserver) : LayoutBanner.BannerClickListener {
    override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
        LogUtil.show("===position:$position====", "viewpager")
        // Any other combination, such as type 0 with id 0 or type 1 with a null link, does
        // nothing.
        if (info.skipType == 0 && info.skipId != 0) {//0商品1外链
            ShopDetailActivity.newInstance(observer.mContext, info.skipId)//商品跳转
        } else if (info.skipType == 1 && info.skipHtml != null && info.skipHtml.isNotEmpty()) {
            WebViewActivity.newInstance(observer.mContext, info.skipHtml, info.skipName ?: "")
        }

    }
}
