/*
 * Toggles between the emoji panel and the soft keyboard, using the selected state of
 * jianpan_emoji_img plus the visibility of flAction to tell which mode is showing. It shares
 * flAction with the "+" and voice buttons, so opening it clears their selection.
 */
package minotro.hzy.app.chat

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import minotro.hzy.app.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText

/**
 * The emoji / keyboard toggle of the chat input bar: the first tap swaps the keyboard for the
 * emoji panel (kept at keyboard height), the next tap brings the keyboard back.
 */
class EmojiButtonClickListener(private val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val flAction = activity.findViewById<FrameLayout>(R.id.flAction)
        val emojiImg = activity.findViewById<ImageButton>(R.id.jianpan_emoji_img)
        val chatEdit = activity.findViewById<MsgEditText>(R.id.chat_edit)
        // Runs on every tap, before either branch.
        activity.isShowFasongText()
        // The keyboard returns only when this button owns the visible panel. A panel opened by "+"
        // is instead taken over for emoji.
        if (emojiImg.isSelected && flAction.visibility == View.VISIBLE) {
            emojiImg.isSelected = false
            // The panel stays INVISIBLE at keyboard height until the keyboard covers it.
            activity.setHeightEmoji()
            EditTextUtil.showSoft(activity.mContext, chatEdit)
            return
        }
        // The keyboard is hidden before the panel is sized and made visible.
        AppUtil.hideInput(activity)
        activity.setHeightEmoji()
        flAction.visibility = View.VISIBLE
        emojiImg.isSelected = true
        activity.findViewById<ImageButton>(R.id.add_img).isSelected = false
        activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
    }
}
