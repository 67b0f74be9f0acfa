/*
 * Guards the cart delete action. Nothing happens on an empty cart, and a toast asks for a choice
 * when no goods are selected. Otherwise a confirmation dialog is shown, and its confirm callback
 * starts the delete.
 */
package minotro.hzy.app.shop

import android.view.View

import minotro.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.util.showToast

class DeleteSelectedClickListener(val fragment : CarListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.mList.isEmpty()) {
            return
        }
        if (fragment.mListId.isNotEmpty()) {
            val fragment= AppTipDialogFragment.newInstance("确定删除已选择的数据吗？")
            fragment.mOnDismissListener = DeleteTipDismissListener(this)
            // The local dialog value shadows the property name, so this.fragment is needed to
            // reach the cart fragment's child manager.
            fragment.show(this.fragment.childFragmentManager, AppTipDialogFragment::class.java.name)

        } else {
            fragment.mContext.showToast("请至少选择一个")
        }

    }

}
