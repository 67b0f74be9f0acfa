package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * The app's EditText; layouts and code use it wherever a plain input field is needed.
 */
open class EditTextApp @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(mContext, attributeSet, defStyleAttr)
