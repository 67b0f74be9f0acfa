package minotro.hzy.app.shop

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * Spec dialog opened by TuijianPlusClickListener: the confirmed spec is added to that recommended good.
 */
class TuijianDismissListener(owner: TuijianPlusClickListener) : BaseDialogFragment.OnDismissListener
        by ShopTuijianDismissListener(TuijianJiaClickListener(owner.itemView, owner.owner, owner.info))
