/*
 * Runs off the UI thread to load the cached category JSON for the fragment's shop from LitePal. It
 * then decides on the UI thread what happens next: show the cache and refresh it, or request fresh
 * data when there is no cache, its data is null or parsing fails.
 */
package minotro.hzy.app.shop

import com.google.gson.Gson

import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.bean.ShopKindGoodInfoBean
import hzy.app.networklibrary.db.JsonInfoLitePal
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.toYearMonthDayQianbao

import org.litepal.LitePal

class LocalDataLoader(val fragment: ShopSelectGoodFragment) : Runnable {
    override fun run() {
        // The query matches type "1" and the shop id, the same keys SaveMessageRunnable writes.
        val info = LitePal.where("type=? and objectId=?", "1", fragment.shopId.toString()).findFirst(JsonInfoLitePal::class.java)
        if (info != null) {
            LogUtil.show("有缓存---${info.createTimeLongStart.toYearMonthDayQianbao()}", "litepal")
            try {
                val kindGoodInfoBeanType = KindResponseType().type
                // Gson needs the TypeToken's type here, because a plain class literal would lose
                // the list's element type.
                val fromJson = Gson().fromJson(info.jsonStr, kindGoodInfoBeanType) as BaseResponse<List<ShopKindGoodInfoBean>>
                val data = fromJson.data
                // A cache whose data is null is treated as no cache and triggers a request.
                if (data != null) {
                    fragment.mContext.runOnUiThread(ShowCachedDataRunnable(this, data))
                } else {
                    fragment.mContext.runOnUiThread(RequestDataOnMissRunnable(this))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.show("缓存解析异常", "litepal")
                fragment.mContext.runOnUiThread(RequestDataOnErrorRunnable(this))
            }
        } else {
            LogUtil.show("没有缓存", "litepal")
            fragment.mContext.runOnUiThread(RequestDataOnMissRunnable(this))
        }

    }
}
