/*
 * Applies the batch of messages held by a MessageUserinfoObserver to its activity's list and
 * adapter. A receive batch is appended at the bottom, and any other batch is prepended at the top.
 * Afterwards the refresh control is settled, and on the first load the list jumps to its last
 * item.
 */
package minotro.hzy.app.chat

import minotro.hzy.app.R

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

class MessageUserinfoUpdateTask(private val observer: MessageUserinfoObserver) : Runnable {
    override fun run() {
        observer.activity.showEmptyContentView()
        // This is the size before insertion. It decides between a ranged insert notification and a
        // full refresh, and it is also where the appended range starts.
        val preNotifyPosition = observer.activity.mList.size
        if (observer.isReceiver)
        {
            observer.activity.mList.addAll(observer.info)
            if (preNotifyPosition != 0) {
                if (observer.activity.mAdapter != null)
                    observer.activity.mAdapter!!.notifyItemRangeInserted(
                        preNotifyPosition,
                        observer.info.size
                    )
                // Scrolls to the last item so the appended messages come into view.
                observer.activity.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(
                    observer.activity.mAdapter!!.itemCount - 1
                )
            } else {
                observer.activity.notifyDataSetChanged()
            }
        }else{
            // A batch that is not a receive batch goes in front of the existing rows.
            observer.activity.mList.addAll(0, observer.info)
            if (preNotifyPosition != 0) {
                if (observer.activity.mAdapter != null)
                    observer.activity.mAdapter!!.notifyItemRangeInserted(0, observer.info.size)
                // Scrolls to the last prepended item, which sits just above the row that was first
                // before. For example, with 5 rows and 3 loaded, the new rows are 0 to 2 and the
                // scroll target is 2.
                observer.activity.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(observer.info.size - 1)
            } else {
                // Empty customer-service chat: add a local greeting message once
                if (observer.activity.isKefu && !observer.activity.isAddKefuTipMsg) {
                    observer.activity.toUserName = "客服中心"
                    observer.activity.toUserHeadIcon = "https://media.example/android/minotro.hzy.app/image/android_16002225881571546.png"
                    observer.activity.isAddKefuTipMsg = true;
                    val kefuTipMsgBean = MessageBean()
                    kefuTipMsgBean.fromId = observer.activity.conversationId
                    kefuTipMsgBean.fromHeadIcon = "https://media.example/android/minotro.hzy.app/image/android_16002225881571546.png"
                    kefuTipMsgBean.fromName = "客服中心"
                    kefuTipMsgBean.lastMessage = StringUtil.encode("hi~你遇到什么问题了呢？很高兴为您服务。")
                    kefuTipMsgBean.lastTime = System.currentTimeMillis()
                    observer.activity.mList.add(0,kefuTipMsgBean)
                }
                observer.activity.notifyDataSetChanged()
            }

        }


        LogUtil.show(
            "==========count====" + observer.activity.mList.size + "==============" + observer.activity.allMsgCount,
            "环信"
        )
        // Both are finished whichever gesture triggered the load, so neither spinner is left
        // running.
        observer.activity.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
        observer.activity.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        if (observer.isFirst && observer.activity.mAdapter != null) {
            observer.activity.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(observer.activity.mAdapter!!.itemCount - 1)
        }
    }
}
