/*
 * Bundles what every item click listener reads: the listener to notify, the host activity, an
 * optional media player and the shared chat-list state; the second constructor builds this bundle
 * from a ChatMessageAdapter.
 */
package hzy.app.chatlibrary.chat

import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity

/**
 * 说明:  聊天列表初始化数据
 */
internal class ChatRecyclerInitData(val listener: OnClickItemListener,
                                    val mContext: BaseActivity,
                                    val mediaManager: MediaManager?,
                                    val chatData: ChatRecyclerData) {

    /** ChatMessageAdapter 的条目点击交给它的 listener */
    constructor(adapter: ChatMessageAdapter) : this(object : OnClickItemListener {
        // Reads adapter.listener on each click, so whichever listener the adapter holds at that
        // moment is the one called.
        override fun clickItem(params: BaseParams) {
            adapter.listener.clickItem(params)
        }
    }, adapter.mContext, adapter.mediaManager, adapter.chatData)
}
