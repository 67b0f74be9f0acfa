/*
 * Offers fragments a one-call confirm dialog: the content is shown in AppTipDialogFragment, and
 * onYes runs only from its confirm callback.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment

import minotro.hzy.app.common.AppTipDialogFragment

/**
 * Asks a yes/no question in the app's tip dialog; onYes runs when the user confirms.
 */
internal fun BaseFragment.showYesOrNo(title: String, content: String, onYes: () -> Unit) {
    val dialog = AppTipDialogFragment.newInstance(content)
    dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
        override fun onConfirmClick() {
            onYes()
        }
    })
    // Shown through childFragmentManager, so the dialog belongs to this fragment.
    dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
}
