package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 说明: 点击资讯，以类型 3（资讯）把消息（带 dataInfoBean）交给列表的 listener
 */
internal class ArticleClickListener(val adapter: ChatMessageAdapter,
                                    val info: MessageBean,
                                    val position: Int,
                                    val holder: RecyclerView.ViewHolder) :
    View.OnClickListener by ClickType3Listener(ChatRecyclerInitData(adapter), info, position, holder)
