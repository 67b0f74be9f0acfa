/*
 * On a tap, opens the article detail screen for the bound item, passing its id, its title and its
 * HTML content, with an empty string in place of a null title or content; repeated fast taps are
 * ignored.
 */
package minotro.hzy.app.main

import android.view.View
import minotro.hzy.app.html.WenzhangDetailActivity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class NotifyHandlerClickListener(private val fragment:MainFragment,private val info:DataInfoBean):
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        WenzhangDetailActivity.newInstance(fragment.mContext,info.id,info.title?:"",info.contentHtml?:"")
    }
}
