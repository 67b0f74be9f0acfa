/*
 * Handles the reply to the shop collect request made from ShopDetailActivity. On success it runs
 * the shared success handling, flips info.isCollect between 0 and 1, and shows the new state as
 * the selected state of the collect_img button. On error it passes the message to the shared error
 * handling.
 */
package minotro.hzy.app.shop

import android.widget.ImageButton

import minotro.hzy.app.R

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ShopDetailInfoBean

class CollectShopObserver(private val activity: ShopDetailActivity,private val info: ShopDetailInfoBean, baseActivity: BaseActivity) : HttpObserver<String>(baseActivity) {

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity as BaseView, null,1)
        // Any nonzero value counts as collected, so 1 (or 2) becomes 0, and only 0 becomes 1.
        if (info.isCollect != 0) {
            info.isCollect=0
        } else {
            info.isCollect=1
        }
        activity.findViewById<ImageButton>(R.id.collect_img).isSelected=info.isCollect!=0
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity as BaseView, errorInfo,null, 1)
    }
}
