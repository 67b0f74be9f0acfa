/*
 * Handles the banner list response for several screens. Each screen is given as a fragment plus
 * lambdas that read its banner list and banner size. On success it refills the list in place,
 * builds the LayoutBanner with BannerItemClickListener and hides the banner when the list is
 * empty. On error it passes the message to the common error handling with the same fragment.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutBanner

/**
 * The lambdas read the fragment's fields only when next runs, so the list and dimensions in use
 * are those current at response time, not at construction.
 */
class BannerObserver(private val fragment: BaseFragment, activity: BaseActivity,
        private val listBanner: () -> ArrayList<KindInfoBean>, private val width: () -> Int, private val height: () -> Int) :
        HttpObserver<List<KindInfoBean>>(activity) {

    // The same banner request serves every screen that shows one; each passes its own banner list and size.
    constructor(fragment: DaijiaFragment, activity: BaseActivity) : this(fragment, activity, { fragment.mListBanner }, { fragment.widthBanner }, { fragment.heightBanner })
    constructor(fragment: ShopSelectGoodFragment, activity: BaseActivity) : this(fragment, activity, { fragment.mListBanner }, { fragment.widthBanner }, { fragment.heightBanner })
    constructor(fragment: ShopSelectGoodFragment2, activity: BaseActivity) : this(fragment, activity, { fragment.mListBanner }, { fragment.widthBanner }, { fragment.heightBanner })
    constructor(fragment: PaotuiDaimaiFragment, activity: BaseActivity) : this(fragment, activity, { fragment.mListBanner }, { fragment.widthBanner }, { fragment.heightBanner })
    constructor(fragment: PaotuiDaisongFragment, activity: BaseActivity) : this(fragment, activity, { fragment.mListBanner }, { fragment.widthBanner }, { fragment.heightBanner })

    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // A null data field leaves the existing list and banner untouched; an empty list clears
        // them and hides the banner.
        t.data?.let {
            // Cleared and refilled rather than replaced, so the fragment keeps its own list
            // instance.
            listBanner().clear()
            listBanner().addAll(it)
            //轮播
            fragment.mView.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(mContext,
                    listBanner(),
                    width(),
                    height(),
                    BannerItemClickListener(this),
                    false, true, AppUtil.dp2px( 6f),false,false)
            fragment.mView.findViewById<LayoutBanner>(R.id.layout_banner).visibility=if(listBanner().isEmpty())
                View.GONE else View.VISIBLE
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
