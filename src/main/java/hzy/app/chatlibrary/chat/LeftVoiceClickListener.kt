/*
 * Toggles playback of a received voice message and its speaking animation. A click first calls
 * stopPlay on the shared chat state. If the media manager is busy, it pauses it and stops there
 * when the tapped bubble was the one animating. Otherwise it plays the local file, or the remote
 * path if that file is gone. It then records this bubble as the current left animation view and
 * marks the message heard, both locally and in the chat SDK.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import com.hyphenate.chat.EMClient
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.FileUtils
import hzy.app.networklibrary.util.AppUtil

/**
 * 说明:  他人声音
 */

internal class LeftVoiceClickListener(val rootView: View,
                                      val initData: ChatRecyclerInitData,
                                      val info: MessageBean,
                                      val position: Int,
                                      val holder: RecyclerView.ViewHolder) : View.OnClickListener {


    override fun onClick(view: View) {
        if (AppUtil.isFastClick())
            return
        // This call runs before the mediaManager null check, so it happens even when there is no
        // player.
        initData.chatData.stopPlay()
        if (initData.mediaManager == null)
            return
        if (initData.mediaManager.isPlaying) {
            initData.mediaManager.pause()
            // 停止动画
            if (rootView.findViewById<View>(R.id.voice_view_chat_left) == initData.chatData.mLastAnimViewLeft) {
                initData.chatData.mLastAnimViewLeft?.tag = null
                initData.chatData.mLastAnimViewLeft = null
                return
            }
        }

        // This overwrites voicePath on the bean, so later clicks go straight to the remote path.
        if (!FileUtils.isFileExists(info.voicePath))
            info.voicePath = info.remoteVoicePath
        rootView.findViewById<View>(R.id.voice_view_chat_left).setBackgroundResource(R.drawable.anim_chat_voice_left)
        (rootView.findViewById<View>(R.id.voice_view_chat_left).background as AnimationDrawable).start()
        initData.mediaManager.playSound(info.voicePath)
        initData.chatData.mLastAnimViewLeft = rootView.findViewById(R.id.voice_view_chat_left)
        // The tag holds the path being played, which ties the animated view to its source.
        initData.chatData.mLastAnimViewLeft?.tag = info.voicePath
        // A value of 0 means unheard. After the value is set to 1, the unread tip is hidden and
        // the SDK is told, once per message.
        if (info.isReadedVoice == 0) {
            info.isReadedVoice = 1
            rootView.findViewById<View>(R.id.voice_unread_tip_chat_left)
                    .visibility = if (info.isReadedVoice != 0) View.INVISIBLE else View.VISIBLE
            if (info.emMessage != null) {
                EMClient.getInstance().chatManager().setVoiceMessageListened(info.emMessage)
            }
        }
    }
}
