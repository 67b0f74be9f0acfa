package minotro.hzy.app.shop

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * Spec dialog opened by ShopGoodTuijianAddListener: the confirmed spec is added to that recommended good.
 */
class ShopGoodTuijianDismissListener(owner: ShopGoodTuijianAddListener) : BaseDialogFragment.OnDismissListener
        by ShopTuijianDismissListener(TuijianJiaClickListener(owner.itemView!!, owner.adapter, owner.info))
