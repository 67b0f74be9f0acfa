package hzy.app.chatlibrary.chat

import android.app.Activity
import hzy.app.chatlibrary.record.MediaManager

/**
 * 说明:  聊天列表初始化数据
 */
internal class ChatRecyclerInitData(val listener: OnClickItemListener,
                                    val mContext: Activity,
                                    val mediaManager: MediaManager?,
                                    val chatData: ChatRecyclerData)
