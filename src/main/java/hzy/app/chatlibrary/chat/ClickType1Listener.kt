/*
 * On a click, ignores rapid repeat taps, then wraps the message in a BaseParams of type 1 and
 * passes it to the shared listener.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil

internal class ClickType1Listener(val initData: ChatRecyclerInitData,
                                  val info: MessageBean,
                                  val position: Int,
                                  val holder: RecyclerView.ViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick())
            return
        // Only this type number differs from ClickType3Listener, so the listener has to tell the
        // two apart by it.
        val params = BaseParams(1)
        params.valueDataList.add(info)
        initData.listener.clickItem(params)
    }
}
