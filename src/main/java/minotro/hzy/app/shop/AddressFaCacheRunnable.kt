/*
 * Reads the current user's cached pickup address from the LitePal JsonInfoLitePal table, parses it
 * with Gson and hands it to AddressFaUpdateRunnable on the UI thread, so the database work can run
 * off that thread.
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
 * 地址缓存
 */
class AddressFaCacheRunnable(val fragment: DaijiaFragment) : Runnable {

    override fun run() {
        val info = LitePal.
                where("type=? and objectId=?", "4", getUserId(fragment.mContext).toString())
                .findFirst(JsonInfoLitePal::class.java)
        if (info != null) {
            LogUtil.show("有缓存-取货地址--" + info.createTimeLongStart.toYearMonthDayQianbao(), "litepal")
            try {
                val event = Gson().fromJson<SearchAddressEvent>(info.jsonStr, AddressFaTypeToken().type)
                // Gson yields null for empty JSON, so an empty cache entry is skipped and the form
                // is left as it is.
                if (event != null) {
                    fragment.mContext.runOnUiThread(AddressFaUpdateRunnable(this, event))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.show("缓存解析异常", "litepal")
            }
        }
    }

}
