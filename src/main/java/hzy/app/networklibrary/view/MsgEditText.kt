/*
 * Mentions exist only as AtSpan spans over the editable text, which also hold their ids. addAtSpan
 * writes the text and its span together. onKeyDown lets deleteAtSpan consume a delete key when the
 * cursor touches a span's end.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent

/**
 * Chat input that can hold @mentions: addAtSpan puts "@name " at the cursor as one unit, and a
 * delete key right after a mention removes the whole mention.
 */
class MsgEditText(mContext: Context, attributeSet: AttributeSet? = null) : EditTextApp(mContext, attributeSet) {

    /** Marks an inserted mention and keeps the id of the person it names. */
    class AtSpan(val id: String, color: Int) : ForegroundColorSpan(color)

    /**
     * Inserts a mention of showText at the cursor. When the text just before the cursor is
     * maskText (the "@" the user typed to start the mention), it is replaced by the mention.
     */
    fun addAtSpan(maskText: String?, showText: String?, id: String) {
        val editable = text ?: return
        /**
         * Clamped because selectionStart is -1 when there is no selection.
         */
        var start = selectionStart.coerceIn(0, editable.length)
        /**
         * Example: for text "hi @" with the cursor at 4 and maskText "@", the "@" is deleted and
         * start becomes 3, so the mention takes its place.
         */
        if (!maskText.isNullOrEmpty() && start >= maskText.length
            && editable.subSequence(start - maskText.length, start).toString() == maskText) {
            editable.delete(start - maskText.length, start)
            start -= maskText.length
        }
        val mention = "@${showText ?: ""} "
        editable.insert(start, mention)
        // The trailing space is not part of the span, so text typed after it is plain.
        editable.setSpan(AtSpan(id, linkTextColors?.defaultColor ?: currentTextColor),
            start, start + mention.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        /**
         * The cursor lands after the trailing space. The span takes the link colour when one is
         * set, otherwise the current text colour.
         */
        setSelection(start + mention.length)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A delete that removed a mention returns true, so the normal one-character delete does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteAtSpan()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /** Removes the mention ending at the cursor (or just before its trailing space). */
    private fun deleteAtSpan(): Boolean {
        val editable = text ?: return false
        val cursor = selectionStart
        // Only a collapsed cursor counts; a selected range deletes normally.
        if (cursor <= 0 || cursor != selectionEnd) return false
        for (span in editable.getSpans(0, cursor, AtSpan::class.java)) {
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            val end = when {
                cursor == spanEnd -> spanEnd
                // Example: for "@ab " the span covers 0..3 with the space at 3; a cursor at 3
                // deletes 0..3, a cursor at 4 deletes 0..4.
                cursor == spanEnd + 1 && editable[spanEnd] == ' ' -> spanEnd + 1
                else -> continue
            }
            // The first span that matches is removed along with its text and the key is consumed;
            // spans ending elsewhere are skipped.
            editable.removeSpan(span)
            editable.delete(spanStart, end)
            return true
        }
        return false
    }
}
