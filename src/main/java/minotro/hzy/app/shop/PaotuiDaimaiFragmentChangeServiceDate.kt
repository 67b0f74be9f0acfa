/*
 * Click handler for the service-time row. It passes the row's current content text to the
 * fragment's changeDate.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

/**
 * 选择服务时间
 */
internal class PaotuiDaimaiFragmentChangeServiceDate(private val rootView: View, private val fragment: PaotuiDaimaiFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // AppUtil.isFastClick decides whether the tap came too soon after an earlier one, so rapid
        // repeated taps are dropped.
        if (AppUtil.isFastClick()) return
        fragment.changeDate(rootView.findViewById<LayoutTextWithContent>(R.id.fuwushijian).getContentText())
    }
}
