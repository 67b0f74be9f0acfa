/*
 * Restores the current user's cached delivery address list. It finds the first LitePal JSON cache
 * row of type 3 whose objectId is the user id, parses its JSON with Gson into an AddressListBean,
 * and passes the result to the UI thread through SetShouhuoInfoRunnable, which calls the
 * fragment's setShouhuoInfo with false.
 */
package minotro.hzy.app.shop

import com.google.gson.Gson

import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.db.JsonInfoLitePal
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toYearMonthDayQianbao

import org.litepal.LitePal

internal class RequestAddressShouRunnable(
    val fragment: PaotuiDaisongFragment
) : Runnable {
    override fun run() {
        // cache entries of type "3" hold the delivery address list
        val localShou =
            LitePal.where("type=? and objectId=?", "3", getUserId(fragment.mContext).toString())
                .findFirst(JsonInfoLitePal::class.java)
        if (localShou != null) {
            LogUtil.show(
                "有缓存-收货地址--" + toYearMonthDayQianbao(localShou.createTimeLongStart),
                "litepal"
            )
            // If no row exists, Gson returns null or the JSON is malformed, the delivery fields
            // stay untouched; a parse failure is only printed and logged.
            try {
                val addressListBean2 = Gson().fromJson<AddressListBean>(
                    localShou.jsonStr,
                    AddressListShouTypeToken().type
                )
                if (addressListBean2 != null) {
                    fragment.mContext.runOnUiThread(
                        SetShouhuoInfoRunnable(
                            this,
                            addressListBean2
                        )
                    )
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.show("缓存解析异常", "litepal")
            }
        }

    }

}
