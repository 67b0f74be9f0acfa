/*
 * Plain holder that bundles a takeaway good, its row view and a nested Owner wrapping the
 * ShopSelectGoodFragment.
 */
package minotro.hzy.app.shop

import android.view.View

import hzy.app.networklibrary.bean.GoodInfoBean

/**
 * What the spec dialog of one takeaway goods row works on: the good, the row view, and through
 * owner.owner the goods fragment that keeps the cart.
 */
internal class GoodSelectLambda(val owner: Owner, val info: GoodInfoBean, val root: View) {

    class Owner(val owner: ShopSelectGoodFragment)
}
