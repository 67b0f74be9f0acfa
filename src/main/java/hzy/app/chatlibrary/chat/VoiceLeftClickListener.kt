package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 说明: ChatMessageAdapter 中他人语音的点击：播放/暂停，见 LeftVoiceClickListener
 */
internal class VoiceLeftClickListener(val rootView: View,
                                      val adapter: ChatMessageAdapter,
                                      val info: MessageBean,
                                      val position: Int,
                                      val holder: RecyclerView.ViewHolder) :
    View.OnClickListener by LeftVoiceClickListener(rootView, ChatRecyclerInitData(adapter), info, position, holder)
