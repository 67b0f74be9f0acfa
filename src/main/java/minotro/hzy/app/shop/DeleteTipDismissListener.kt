/*
 * Bridges the delete confirmation dialog to the cart: confirming calls the fragment's delete
 * request.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.base.BaseDialogFragment

class DeleteTipDismissListener( private val listener : DeleteSelectedClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        listener.fragment.requestDeleteComment()
    }

}
