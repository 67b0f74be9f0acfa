/*
 * Loads the current user's cached address list from LitePal, parses it with Gson and hands the
 * result to the UI thread. A missing cache row, a null parse result or a parse exception all leave
 * the fragment untouched. The only state it touches is the fragment passed in, through its
 * context.
 */
package minotro.hzy.app.shop

import com.google.gson.Gson

import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.db.JsonInfoLitePal
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toYearMonthDayQianbao

class AddressShouCacheRunnable(val mFragment: PaotuiDaimaiFragment) : Runnable {
    override fun run() {
        // Rows are keyed by type "3" plus the user id, and only the first match is read; no row
        // gives null and the method ends.
        val pal = org.litepal.LitePal.where("type=? and objectId=?", "3", getUserId(mFragment.mContext).toString())
                .findFirst(JsonInfoLitePal::class.java)
        if (pal != null) {
            LogUtil.show("有缓存-收货地址--" + pal.createTimeLongStart.toYearMonthDayQianbao(), "litepal")
            try {
                val strJson = pal.jsonStr

               // AddressListTypeToken supplies the generic type, so Gson builds an AddressListBean
               // rather than raw maps.
               val infoList=Gson().fromJson<AddressListBean>(strJson,AddressListTypeToken().type)
                if (infoList != null) {
                    // The parsed list and this runnable go to AddressCacheUiRunnable on the UI
                    // thread, so view work happens there whichever thread ran this.
                    mFragment.mContext.runOnUiThread(
                        AddressCacheUiRunnable(this, infoList)
                    )
                }
            } catch (e: Exception) {
                // Any exception from parsing or posting is logged and dropped, so a corrupt cache
                // just means no cached addresses.
                e.printStackTrace()
                LogUtil.show("缓存解析异常", "litepal")
            }

        }
    }


}
