/*
 * Toggles playback of a voice message the user sent. A click calls stopPlay on the shared state,
 * then pauses a busy player and stops there if this bubble was the one animating. Otherwise it
 * plays the local file or falls back to the remote path. It then records this bubble as
 * mLastAnimViewRight and marks the message heard. Unlike the left side, it has no unread tip to
 * hide.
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
 * 说明:  自己声音
 */

internal class RightVoiceClickListener(val rootView: View,
                                       val initData: ChatRecyclerInitData,
                                       val info: MessageBean,
                                       val position: Int,
                                       val holder: RecyclerView.ViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick())
            return
        // This runs even when mediaManager is null, because the null check comes after it.
        initData.chatData.stopPlay()
        if (initData.mediaManager == null)
            return
        if (initData.mediaManager.isPlaying) {
            initData.mediaManager.pause()
            // 停止动画
            if (rootView.findViewById<View>(R.id.voice_view_chat_right) == initData.chatData.mLastAnimViewRight) {
                initData.chatData.mLastAnimViewRight?.tag = null
                initData.chatData.mLastAnimViewRight = null
                return
            }
        }

        // Replacing voicePath here makes later clicks use the remote path as well.
        if (!FileUtils.isFileExists(info.voicePath))
            info.voicePath = info.remoteVoicePath
        rootView.findViewById<View>(R.id.voice_view_chat_right).setBackgroundResource(R.drawable.anim_chat_voice_right)
        (rootView.findViewById<View>(R.id.voice_view_chat_right).background as AnimationDrawable).start()
        // 播放音频
        initData.mediaManager.playSound(info.voicePath)
        initData.chatData.mLastAnimViewRight = rootView.findViewById(R.id.voice_view_chat_right)
        // The tag records which path the animated view is playing.
        initData.chatData.mLastAnimViewRight?.tag = info.voicePath
        // The SDK is told the message was listened to only while isReadedVoice is still 0.
        if (info.isReadedVoice == 0) {
            info.isReadedVoice = 1
            if (info.emMessage != null) {
                EMClient.getInstance().chatManager().setVoiceMessageListened(info.emMessage)
            }
        }
    }
}
