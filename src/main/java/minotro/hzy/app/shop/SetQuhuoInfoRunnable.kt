/*
 * Runs on the UI thread to apply a cached pickup address list through the fragment's setQuhuoInfo,
 * with false.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.basbean.AddressListBean

internal class SetQuhuoInfoRunnable(
    val outer: RequestAddressQuRunnable,
    val data: AddressListBean
) : Runnable {
    override fun run() {
        outer.fragment.setQuhuoInfo(data, false)
    }
}
