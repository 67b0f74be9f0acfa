/*
 * Toggles select-all on the cart, using the select-all text view's selected state as the toggle.
 * Selecting marks all shops and goods, rebuilds mListId from all goods and labels the view 清空.
 * Clearing unmarks them, empties mListId and restores 全选. Both branches redraw the list and then
 * recalculate the total.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.R

import hzy.app.networklibrary.view.TextViewApp

class SelectAllClickListener(private val rootView : View,private val fragment : CarListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.mList.isEmpty()){
            return
        }
        // The delete text view's selected state follows the same toggle in both branches.
        if (!rootView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected){
            rootView.findViewById<TextViewApp>(R.id.quanxuan_text).text="清空"
            rootView.findViewById<TextViewApp>(R.id.quanxuan_text).run {
                isSelected = true
            }
            rootView.findViewById<TextViewApp>(R.id.delete_text).run {
                isSelected = true
            }
            // Clearing before adding stops goods that were already selected from being added
            // twice.
            fragment.mListId.clear()
            fragment.mList.forEach {
                it.isSelectBase = true
                it.goodsList.forEach { good->
                    good.isSelectBase=true
                    fragment.mListId.add(good)
                }
            }
            fragment.mAdapter.notifyDataSetChanged()
        }else{
            rootView.findViewById<TextViewApp>(R.id.quanxuan_text).text="全选"
            rootView.findViewById<TextViewApp>(R.id.quanxuan_text).run {
                isSelected = false
            }
            rootView.findViewById<TextViewApp>(R.id.delete_text).run {
                isSelected = false
            }
            fragment.mListId.clear()
            fragment.mList.forEach {
                it.isSelectBase = false
                it.goodsList.forEach { good->
                    good.isSelectBase=false
                }
            }
            fragment.mAdapter.notifyDataSetChanged()
        }
        // calcPrice runs after the flags and mListId are updated, so the total reflects the new
        // selection.
        fragment.calcPrice()
    }

}
