/*
 * Restores the current user's cached pickup address list. It finds the first LitePal JSON cache
 * row of type 2 whose objectId is the user id, parses its JSON with Gson into an AddressListBean,
 * and hands the result to the UI thread through SetQuhuoInfoRunnable, which calls the fragment's
 * setQuhuoInfo with false.
 */
package minotro.hzy.app.shop

import com.google.gson.Gson

import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.db.JsonInfoLitePal
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toYearMonthDayQianbao

import org.litepal.LitePal

internal class RequestAddressQuRunnable(
    val fragment: PaotuiDaisongFragment
) : Runnable {
    override fun run() {
        // cache entries of type "2" hold the pickup address list
        val localQu =
            LitePal.where("type=? and objectId=?", "2", getUserId(fragment.mContext).toString())
                .findFirst(JsonInfoLitePal::class.java)
        if (localQu != null) {
            LogUtil.show(
                "有缓存-取货地址--" + toYearMonthDayQianbao(localQu.createTimeLongStart),
                "litepal"
            )
            // If no row exists, Gson returns null or the JSON is malformed, the pickup fields stay
            // untouched; a parse failure is only logged.
            try {
                val addressListBean2 = Gson().fromJson<AddressListBean>(
                    localQu.jsonStr,
                    AddressListQuTypeToken().type
                )
                if (addressListBean2 != null) {
                    fragment.mContext.runOnUiThread(SetQuhuoInfoRunnable(this, addressListBean2))
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.show("缓存解析异常", "litepal")
            }
        }
    }
}
