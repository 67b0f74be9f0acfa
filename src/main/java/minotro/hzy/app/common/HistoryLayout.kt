/*
 * A LinearLayout that fills itself from common_item_history_text when built, from code with just a
 * Context or from XML with attributes.
 */
package minotro.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import minotro.hzy.app.R

class HistoryLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
	init {
		init(context)
	}

	private fun init(mContext: Context) {
		// Passing this as root attaches the inflated views here and returns this layout itself.
		val view: View = LayoutInflater.from(mContext).inflate(R.layout.common_item_history_text, this)
		view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
	}
}
