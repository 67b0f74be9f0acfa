/*
 * Click handler that passes the current text of the qujianshijian field to the fragment's
 * changeDate, dropping clicks that AppUtil.isFastClick reports as too rapid.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

internal class ChangeDateClickListener(
    val rootView: View,
    val fragment: PaotuiDaisongFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick())
            return
        fragment.changeDate(
            rootView.findViewById<LayoutTextWithContent>(R.id.qujianshijian)
                .contentText
        )
    }

}
