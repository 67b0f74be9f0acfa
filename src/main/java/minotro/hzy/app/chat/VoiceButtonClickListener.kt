/*
 * Toggles between text and voice input, using the selected state of yuyin_img. Switching to voice
 * waits for the permission callback and hides the edit box, send button and panel. Switching back
 * clears the selection, calls isShowFasongText and brings the keyboard up again.
 */
package minotro.hzy.app.chat

import android.Manifest.permission
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import minotro.hzy.app.R
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

/**
 * The voice / text toggle of the chat input bar: swaps the edit box for the hold-to-talk button
 * (after the record permission is granted), and back.
 */
class VoiceButtonClickListener(private val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val yuyinImg = activity.findViewById<ImageButton>(R.id.yuyin_img)
        // Going back to text needs no permission and does not hide voice_text here.
        if (yuyinImg.isSelected) {
            yuyinImg.isSelected = false
            activity.isShowFasongText()
            EditTextUtil.showSoft(activity.mContext, activity.findViewById<MsgEditText>(R.id.chat_edit))
            return
        }
        // Asks for both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE. The switch to voice happens only
        // inside grantPermission.
        StringUtil.requestPermissions(
            activity.mContext,
            object : BasePermission {
                override fun grantPermission(name: String) {
                    AppUtil.hideInput(activity)
                    // The panel is closed and the emoji and "+" buttons are cleared, so only voice
                    // stays selected.
                    activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                    activity.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                    activity.findViewById<ImageButton>(R.id.add_img).isSelected = false
                    yuyinImg.isSelected = true
                    // The edit box and send button are hidden, and add_img is reset to full alpha
                    // before the hold-to-talk button appears.
                    activity.findViewById<MsgEditText>(R.id.chat_edit).visibility = View.GONE
                    activity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility = View.GONE
                    activity.findViewById<ImageButton>(R.id.add_img).alpha = 1f
                    activity.findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.VISIBLE
                }

                // Both denial paths show the same read/write permission dialog and leave the input
                // bar unchanged.
                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(activity.mContext, activity.getString(R.string.duxie_quxian_jujue_tip_text))
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(activity.mContext, activity.getString(R.string.duxie_quxian_jujue_tip_text))
                }
            },
            permission.RECORD_AUDIO,
            permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
