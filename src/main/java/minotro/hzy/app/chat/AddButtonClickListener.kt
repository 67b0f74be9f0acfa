/*
 * Handles taps on the input bar's "+" button by toggling the flAction panel and the selected state
 * of add_img. When it opens the panel, it clears the selection of the emoji and voice buttons, so
 * only one input mode shows as active.
 */
package minotro.hzy.app.chat

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import minotro.hzy.app.R
import hzy.app.networklibrary.util.AppUtil

/**
 * The "+" button of the chat input bar: opens the panel under the bar (pictures, camera, location;
 * the emoji fragment holds both), or closes it again when it is already open from this button.
 */
class AddButtonClickListener(private val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val flAction = activity.findViewById<FrameLayout>(R.id.flAction)
        val addImg = activity.findViewById<ImageButton>(R.id.add_img)
        // The panel closes only when this button opened it. If the emoji button opened it, add_img
        // is not selected and the tap switches the panel to this button.
        if (addImg.isSelected && flAction.visibility == View.VISIBLE) {
            flAction.visibility = View.GONE
            addImg.isSelected = false
            return
        }
        // The keyboard is hidden before the panel is sized and shown.
        AppUtil.hideInput(activity)
        activity.isShowFasongText()
        activity.setHeightEmoji()
        flAction.visibility = View.VISIBLE
        addImg.isSelected = true
        activity.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
    }
}
