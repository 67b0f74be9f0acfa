/*
 * When the delay expires, requests one page of the shop coupon list, tied to the fragment. If the
 * returned list is not empty, the observer shows it in a YhqTipDialogFragment. When the list is
 * null or empty, or the request fails, nothing is shown.
 */
package minotro.hzy.app.main

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.bean.ShopYhqListInfo
import hzy.app.networklibrary.util.ExecutorObj
import minotro.hzy.app.shop.YhqTipDialogFragment

class YhqTipDelayCallBack(private val fragment:MainFragment):ExecutorObj.DelayCallBack {
    override fun callBack() {
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.shopYhqList(1,0,null,1,1,4),fragment.mContext,fragment,YhqTipHttpObserver(this,fragment.mContext))
    }
}

class YhqTipHttpObserver(private val outer:YhqTipDelayCallBack,activity: BaseActivity):HttpObserver<BasePageInfoBean<ShopYhqListInfo>>(activity) {
    override fun next(t: BaseResponse<BasePageInfoBean<ShopYhqListInfo>>) {
        if (t.data?.list!=null && t.data!!.list!!.isNotEmpty()){
            // The dialog's class name is its fragment-manager tag.
            YhqTipDialogFragment.newInstance(t.data!!.list!!).show(mContext.supportFragmentManager,YhqTipDialogFragment::class.java.name)
        }
    }
    /**
     * Errors are deliberately ignored here, so a failed request shows nothing.
     */
    override fun error(errorInfo: String?) {
    }
}
