/*
 * Loads the current user's cached address list from LitePal and hands it to the errand form on the
 * UI thread. Without a cached row it ends silently. A row whose JSON fails to parse is logged and
 * dropped, so the form keeps whatever it already showed.
 */
package minotro.hzy.app.shop

import com.google.gson.Gson

import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.db.JsonInfoLitePal
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId

import org.litepal.LitePal

/**
 * 读取缓存的收货地址（type "3"，当前用户），在主线程显示
 */
class PaotuiDaimaiFragmentRequestAddressShou(val fragment: PaotuiDaimaiFragment) : Runnable {
    override fun run() {
        val local = LitePal.where("type=? and objectId=?", "3", getUserId(fragment.mContext).toString())
                .findFirst(JsonInfoLitePal::class.java) ?: return
        try {
            val data = Gson().fromJson<AddressListBean>(local.jsonStr, PaotuiDaimaiFragmentRequestAddressShouData().type)
            if (data != null) {
                fragment.mContext.runOnUiThread(PaotuiDaimaiFragmentSetAddress(this, data))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.show("缓存解析异常", "litepal")
        }
    }
}
