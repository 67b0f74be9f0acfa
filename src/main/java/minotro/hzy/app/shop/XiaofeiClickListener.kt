package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

class XiaofeiClickListener(private val rootView: View, private val fragment: DaijiaFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped so the selector does not open twice.
        if (AppUtil.isFastClick()) return
        // Passes the currently shown value so the selector can start from it.
        fragment.selectXiaofei(rootView.findViewById<LayoutTextWithContent>(R.id.xiaofei).contentText)
    }

}
