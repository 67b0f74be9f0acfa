/*
 * Drawing ignores the paint's incoming colour and uses the text view's link colour, so clickable
 * parts follow its textColorLink.
 */
package hzy.app.networklibrary.view

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * Clickable text (e.g. an @mention) drawn in the link colour without an underline; subclasses
 * handle onClick.
 */
abstract class MyClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
