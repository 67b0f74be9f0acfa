/*
 * Toggles selection of a whole cart entry and all of its goods and keeps the fragment's mListId in
 * step with the goods' flags. It then redraws the goods list and has the fragment recompute its
 * select-all state and the total price.
 */
package minotro.hzy.app.shop

import android.view.View
import hzy.app.networklibrary.bean.CarInfoBean

class CarListMainSelectClickListener(private val adapter: CarListMainAdapter,
                                     private val info: CarInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (info.isSelectBase) {
            info.isSelectBase = false
            // Only goods whose flag actually flips are removed or added, so a good already in the
            // target state is not added twice to mListId.
            info.goodsList.forEach {
                if (it.isSelectBase) {
                    it.isSelectBase = false
                    adapter.fragment.mListId.remove(it)
                }
            }
        } else {
            info.isSelectBase = true
            info.goodsList.forEach {
                if (!it.isSelectBase) {
                    it.isSelectBase = true
                    adapter.fragment.mListId.add(it)
                }
            }
        }
        (adapter.mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).notifyDataSetChanged()
        adapter.fragment.isAllSelect()
        adapter.fragment.calcPrice()
    }
}
