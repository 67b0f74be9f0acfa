package minotro.hzy.app.shop

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * Spec dialog opened by AddGoodClickListener: the confirmed spec is added to that row's good.
 */
internal class AddGoodDismissListener(owner: AddGoodClickListener) : BaseDialogFragment.OnDismissListener
        by GoodSelectDismissListener(GoodSelectLambda(GoodSelectLambda.Owner(owner.owner.fragment), owner.info, owner.rootView))
