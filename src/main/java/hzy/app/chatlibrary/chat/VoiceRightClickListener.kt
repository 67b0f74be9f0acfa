package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 说明: ChatMessageAdapter 中自己语音的点击：播放/暂停，见 RightVoiceClickListener
 */
internal class VoiceRightClickListener(val rootView: View,
                                       val adapter: ChatMessageAdapter,
                                       val info: MessageBean,
                                       val position: Int,
                                       val holder: RecyclerView.ViewHolder) :
    View.OnClickListener by RightVoiceClickListener(rootView, ChatRecyclerInitData(adapter), info, position, holder)
