package minotro.hzy.app.shop

import android.view.View
import android.widget.TextView

import minotro.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

/**
 * 小费：opens the tip selector of the screen it belongs to (代驾, 帮我送 or 代买/代办); the
 * secondary constructors take each of them (XiaofeiClickListener.2.kt held the 帮我送 one).
 */
class XiaofeiClickListener(private val rootView: View, private val selectXiaofei: (TextView) -> Unit) : View.OnClickListener {

    constructor(rootView: View, fragment: DaijiaFragment) : this(rootView, fragment::selectXiaofei)

    constructor(rootView: View, fragment: PaotuiDaisongFragment) : this(rootView, fragment::selectXiaofei)

    constructor(rootView: View, fragment: PaotuiDaimaiFragment) : this(rootView, fragment::selectXiaofei)

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped so the selector does not open twice.
        if (AppUtil.isFastClick()) return
        // Passes the currently shown value so the selector can start from it.
        selectXiaofei(rootView.findViewById<LayoutTextWithContent>(R.id.xiaofei).contentText)
    }

}
