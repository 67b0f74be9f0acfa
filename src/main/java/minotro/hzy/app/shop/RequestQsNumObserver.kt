/*
 * Handles the rider-count response for PaotuiDaisongFragment. It stores horsemanAmount in
 * qishouNum, adds a centre marker at the given lat and lon, and then adds markers for
 * horsemanList. Errors go to BaseRequestUtil's common error handler.
 */
package minotro.hzy.app.shop

import minotro.hzy.app.R

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.QsNumInfoBean

class RequestQsNumObserver(private val fragment: PaotuiDaisongFragment, private val lat: Double, private val lon: Double, private val isTarget: Boolean, activity: BaseActivity) : HttpObserver<QsNumInfoBean>(activity) {
    override fun next(t: BaseResponse<QsNumInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        val bean = t.data
        // When data is null, no markers are drawn, but the common success handling above has still
        // run.
        bean?.apply {
            fragment.qishouNum = horsemanAmount
            fragment.addMarkerLocation(lat, lon, R.drawable.wdwz_dt, -1, "中心位置", isTarget)
            val showArr = horsemanList
            fragment.addMarker(showArr)
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
