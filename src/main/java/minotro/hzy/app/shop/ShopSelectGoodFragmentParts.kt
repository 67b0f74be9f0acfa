/*
 * Gives ShopSelectGoodFragment one factory per helper. Each factory only forwards its arguments,
 * in order, to the constructor of the class it returns, and adds no logic.
 */
package minotro.hzy.app.shop

import android.view.View

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.ShopKindGoodInfoBean

// ShopSelectGoodFragment builds its helpers through these lower-case factories; each returns the
// split-out class that does the work.

internal fun initViewRunnable(view: View, fragment: ShopSelectGoodFragment) = TitleLayoutHeightRunnable(view, fragment)

internal fun bannerObserver(fragment: ShopSelectGoodFragment, activity: BaseActivity) = BannerObserver(fragment, activity)

internal fun localDataTask(fragment: ShopSelectGoodFragment) = LocalDataLoader(fragment)

internal fun dataMessage(fragment: ShopSelectGoodFragment) = HttpMessageHandler(fragment)

/**
 * isRefreshKind is passed through untouched; DataObserver alone decides what it does.
 */
internal fun dataObserver(fragment: ShopSelectGoodFragment, isRefreshKind: Boolean, activity: BaseActivity) =
        DataObserver(fragment, isRefreshKind, activity)

/**
 * list and data have the same type, so swapping them at a call site still compiles; keep the order
 * the adapter constructor expects.
 */
internal fun goodAdapter(fragment: ShopSelectGoodFragment, list: ArrayList<GoodInfoBean>, baseActivity: BaseActivity,
                         layoutId: Int, data: ArrayList<GoodInfoBean>) =
        ShopGoodRecyclerAdapter(fragment, list, baseActivity, layoutId, data)

internal fun tuijianAdapter(fragment: ShopSelectGoodFragment, list: ArrayList<GoodInfoBean>, baseActivity: BaseActivity,
                           layoutId: Int, data: ArrayList<GoodInfoBean>) =
        GoodTuijianAdapter(fragment, list, baseActivity, layoutId, data)

/**
 * The same same-typed pair applies here; unlike the goods factories, this one takes no fragment or
 * activity.
 */
internal fun kindAdapter(list: ArrayList<ShopKindGoodInfoBean>, layoutId: Int, data: ArrayList<ShopKindGoodInfoBean>) =
        KindGoodAdapter(list, layoutId, data)
