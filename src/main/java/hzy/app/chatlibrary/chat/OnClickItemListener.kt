/*
 * One callback for every kind of chat row tap, told apart by requestType.
 */
package hzy.app.chatlibrary.chat

import hzy.app.networklibrary.basbean.BaseParams

/**
 * 说明: 聊天列表条目点击回调，params.requestType 为点击类型（见 ChatRecyclerData.TYPE_*）
 */
interface OnClickItemListener {
    fun clickItem(params: BaseParams)
}
