/*
 * Toggles the send button and the "+" button on every edit of the chat box. Only afterTextChanged
 * acts; the other two callbacks are required by the interface.
 */
package minotro.hzy.app.chat

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import minotro.hzy.app.R
import hzy.app.networklibrary.view.TextViewApp

/**
 * Shows the send button while the chat box holds text and the "+" button while it is empty.
 */
class ChatEditTextWatcher(private val activity: ChatActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Null and empty text behave the same. Restoring alpha to 1 undoes any dimming of add_img
        // while text was present.
        if (s.isNullOrEmpty()) {
            activity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility = View.GONE
            activity.findViewById<ImageButton>(R.id.add_img).alpha = 1f
        } else {
            activity.isShowFasongText()
        }
    }
}
