/*
 * Shows up to three linked wheel columns, where each deeper column lists the children of the
 * selections above it. setPicker stores the nested lists and selects the first entries.
 * setSelectOptions fills column one, then refreshColumn2 fills column two from column one's value
 * and chains to refreshColumn3. Scrolling a column resets every column below it to index 0 through
 * the change listeners. onSubmit reports the selected indices to the listener.
 */
package hzy.app.pickerview.wheelview

import android.content.Context
import android.view.View

/**
 * 条件选择器, 1 到 3 级联动: 第二列是第一列选中项的子列表, 第三列是第二列选中项的子列表.
 */
class OptionsPickerView(context: Context, private val listener: OnOptionsSelectListener?) : BasePickerView(context) {

    private var options1Items: List<String> = ArrayList()
    private var options2Items: List<List<String>>? = null
    private var options3Items: List<List<List<String>>>? = null

    init {
        // Changing the first column resets both lower columns to their first item, because the
        // lists shown in them depend on it.
        columns[0].setOnValueChangedListener { _, _, _ -> refreshColumn2(0, 0) }
        columns[1].setOnValueChangedListener { _, _, _ -> refreshColumn3(0) }
    }

    fun setPicker(options1Items: List<String>, options2Items: List<List<String>>? = null,
                  options3Items: List<List<List<String>>>? = null) {
        this.options1Items = options1Items
        this.options2Items = options2Items
        this.options3Items = options3Items
        setSelectOptions(0, 0, 0)
    }

    /** 设置默认选中项 */
    fun setSelectOptions(option1: Int, option2: Int = 0, option3: Int = 0) {
        setColumn(columns[0], options1Items, option1)
        refreshColumn2(option2, option3)
    }

    private fun refreshColumn2(option2: Int, option3: Int) {
        // With no second-level data the chain stops here, so column three is never filled either.
        val items = options2Items ?: return
        setColumn(columns[1], items.getOrNull(columns[0].value) ?: ArrayList(), option2)
        refreshColumn3(option3)
    }

    private fun refreshColumn3(option3: Int) {
        val items = options3Items ?: return
        // A missing sublist shows an empty column; for example, if options3Items has no entry at
        // index 2, selecting it gives an empty list.
        val list = items.getOrNull(columns[0].value)?.getOrNull(columns[1].value) ?: ArrayList()
        setColumn(columns[2], list, option3)
    }

    /** 当前选中的位置, 未显示的列为 0 */
    fun getCurrentItems(): IntArray = intArrayOf(
        columns[0].value,
        if (options2Items == null) 0 else columns[1].value,
        if (options3Items == null) 0 else columns[2].value
    )

    override fun onSubmit(view: View) {
        val items = getCurrentItems()
        listener?.onOptionsSelect(items[0], items[1], items[2], 0, view)
    }

    fun interface OnOptionsSelectListener {
        fun onOptionsSelect(options1: Int, options2: Int, options3: Int, options4: Int, view: View?)
    }
}
