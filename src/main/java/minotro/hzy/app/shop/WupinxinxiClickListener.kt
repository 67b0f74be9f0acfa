/*
 * Click handler that, unless AppUtil.isFastClick flags a rapid repeat, passes the wupinxinxi
 * field's current text to the fragment's selectWupinInfo.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

internal class WupinxinxiClickListener(
    val rootView: View,
    val fragment: PaotuiDaisongFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick())
            return
        fragment.selectWupinInfo(
            rootView.findViewById<LayoutTextWithContent>(R.id.wupinxinxi).contentText
        )
    }

}
