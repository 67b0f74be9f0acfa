/*
 * Does the same job as the pickup-address cache loader, but for the delivery address. It reads the
 * current user's LitePal row, parses its JSON with Gson and posts AddressZhongUpdateRunnable to
 * the UI thread.
 */
package minotro.hzy.app.shop

import com.google.gson.Gson

import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.db.JsonInfoLitePal
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toYearMonthDayQianbao

import org.litepal.LitePal

/**
 * 收货地址缓存
 */
class AddressZhongCacheRunnable(val fragment: DaijiaFragment) : Runnable {

    override fun run() {
        // Delivery addresses are stored under type "5", apart from the pickup entry, and keyed by
        // the user id as a string; when no row exists, nothing is updated.
        val info = LitePal.
                where("type=? and objectId=?", "5", getUserId(fragment.mContext).toString())
                .findFirst(JsonInfoLitePal::class.java)
        if (info != null) {
            LogUtil.show("有缓存-收货地址--" + info.createTimeLongStart.toYearMonthDayQianbao(), "litepal")
            try {
                val event = Gson().fromJson<SearchAddressEvent>(info.jsonStr, AddressZhongTypeToken().type)
                if (event != null) {
                    fragment.mContext.runOnUiThread(AddressZhongUpdateRunnable(this, event))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.show("缓存解析异常", "litepal")
            }
        }
    }

}
