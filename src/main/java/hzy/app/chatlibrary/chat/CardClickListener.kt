package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 说明: 点击名片，以类型 1（用户）把消息（带 personInfoBean）交给列表的 listener
 */
internal class CardClickListener(val adapter: ChatMessageAdapter,
                                 val info: MessageBean,
                                 val position: Int,
                                 val holder: RecyclerView.ViewHolder) :
    View.OnClickListener by ClickType1Listener(ChatRecyclerInitData(adapter), info, position, holder)
