/*
 * Click listener bound to one item that drops rapid repeat taps, then checks that the item has a
 * non-zero tag id and a non-empty tag name.
 */
package minotro.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class TagClickListener(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (info.tagId != 0 && info.tagName?.length ?: 0 > 0) {
        }
    }

}
