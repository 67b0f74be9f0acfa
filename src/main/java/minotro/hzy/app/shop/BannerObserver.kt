package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutBanner

class BannerObserver(private val fragment: DaijiaFragment, activity: BaseActivity) :
        HttpObserver<Any>(activity) {

    /**
     * The common handler runs first so the loading state ends before the banner is built.
     */
    override fun next(t: BaseResponse<Any>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        (t.data as List<KindInfoBean>?)?.let {
            // The list is cleared and refilled in place, since the banner view keeps this same
            // list object.
            fragment.mListBanner.clear()
            fragment.mListBanner.addAll(it)
            //轮播
            fragment.mView.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(mContext,
                    fragment.mListBanner,
                    fragment.widthBanner,
                    fragment.heightBanner,
                    BannerItemClickListener(this),
                    false, true, AppUtil.dp2px( 6f),false,false)
            // An empty list hides the banner; a null data field leaves the banner as it was.
            fragment.mView.findViewById<LayoutBanner>(R.id.layout_banner).visibility=if(fragment.mListBanner.isEmpty())
                View.GONE else View.VISIBLE
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
