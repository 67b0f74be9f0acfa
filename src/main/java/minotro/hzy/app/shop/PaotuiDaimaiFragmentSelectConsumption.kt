/*
 * Click handler for the tip row. It passes the row's current content text to the fragment's
 * selectXiaofei.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

/**
 * 选择小费
 */
internal class PaotuiDaimaiFragmentSelectConsumption(private val rootView: View, private val fragment: PaotuiDaimaiFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Rapid repeated taps are dropped, based on AppUtil.isFastClick.
        if (AppUtil.isFastClick()) return
        fragment.selectXiaofei(rootView.findViewById<LayoutTextWithContent>(R.id.xiaofei).getContentText())
    }
}
