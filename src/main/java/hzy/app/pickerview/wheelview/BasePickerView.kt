/*
 * The constructor inflates the layout, wires the cancel and submit buttons, and places it in a
 * full-width Dialog at the bottom of the screen. Subclasses fill the columns through setColumn and
 * handle the submit button in onSubmit, after which the dialog closes. show, dismiss and isShowing
 * only pass through to that Dialog.
 */
package hzy.app.pickerview.wheelview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.NumberPicker
import android.widget.TextView
import hzy.app.networklibrary.R

/**
 * 底部弹出的选择器: 标题栏(取消 / 标题 / 确定) 加一排 NumberPicker 列,
 * 子类决定显示几列、每列的内容和确定时回调什么.
 */
abstract class BasePickerView(val context: Context) {
    val rootView: View = LayoutInflater.from(context).inflate(R.layout.pickerview_dialog, null)
    private val dialog = Dialog(context)
    private val titleText: TextView = rootView.findViewById(R.id.pickerview_title)
    protected val columns: Array<NumberPicker> = arrayOf(
        rootView.findViewById(R.id.pickerview_column1),
        rootView.findViewById(R.id.pickerview_column2),
        rootView.findViewById(R.id.pickerview_column3),
        rootView.findViewById(R.id.pickerview_column4),
        rootView.findViewById(R.id.pickerview_column5)
    )

    init {
        for (column in columns) {
            // Blocking descendant focus keeps each NumberPicker's text field from taking focus, so
            // values can only be scrolled, not typed.
            column.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }
        rootView.findViewById<View>(R.id.pickerview_cancel).setOnClickListener { dismiss() }
        rootView.findViewById<View>(R.id.pickerview_submit).setOnClickListener {
            onSubmit(it)
            dismiss()
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(rootView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.apply {
            // The transparent window background lets the layout's own background show instead of
            // the dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** 点击确定 */
    protected abstract fun onSubmit(view: View)

    fun setTitleText(title: String?) {
        titleText.text = title ?: ""
    }

    /** 设置一列的内容, 保持选中位置在范围内 */
    protected fun setColumn(column: NumberPicker, items: List<String>, selected: Int) {
        // An empty list becomes one blank entry, because maxValue cannot go below minValue 0.
        val values = if (items.isEmpty()) arrayOf("") else items.toTypedArray()
        // Clearing displayedValues first keeps the old array, which may be shorter, from being
        // indexed with the new range while min and max change.
        column.displayedValues = null
        column.minValue = 0
        column.maxValue = values.size - 1
        column.displayedValues = values
        // The selection is clamped: selected 7 with 3 items shows index 2, and -1 shows 0.
        column.value = selected.coerceIn(0, values.size - 1)
        column.wrapSelectorWheel = false
        column.visibility = View.VISIBLE
    }

    open fun show() {
        dialog.show()
    }

    fun dismiss() {
        // The isShowing check makes dismissing a dialog that is not showing do nothing.
        if (dialog.isShowing) dialog.dismiss()
    }

    fun isShowing(): Boolean = dialog.isShowing
}
