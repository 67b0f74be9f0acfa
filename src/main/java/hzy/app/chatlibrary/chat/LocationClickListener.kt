/*
 * Opens a location message. After the rapid-tap guard, a message with an addressEvent goes to the
 * listener as BaseParams type 2. A message without one shows a centered toast instead.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 说明: 位置
 */

internal class LocationClickListener(val initData: ChatRecyclerInitData,
                                     val info: MessageBean,
                                     val position: Int,
                                     val holder: RecyclerView.ViewHolder) : View.OnClickListener {

    /**
     * Lets the adapter create this listener directly by wrapping itself in a ChatRecyclerInitData.
     */
    constructor(adapter: ChatMessageAdapter, info: MessageBean, position: Int, holder: RecyclerView.ViewHolder) :
            this(ChatRecyclerInitData(adapter), info, position, holder)


    override fun onClick(view: View) {
        if (AppUtil.isFastClick())
            return
        if (info.addressEvent != null) {
            val params = BaseParams(2)
            params.valueDataList.add(info)
            initData.listener.clickItem(params)
        } else {
            showToastCenterText(initData.mContext, initData.mContext.getString(R.string.chat_weizhi_weizhi))
        }
    }
}
