/*
 * Runs on the UI thread to apply a cached delivery address list through the fragment's
 * setShouhuoInfo, with false.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.basbean.AddressListBean

internal class SetShouhuoInfoRunnable(
    val outer: RequestAddressShouRunnable,
    val data: AddressListBean
) : Runnable {
    override fun run() {
        outer.fragment.setShouhuoInfo(data, false)
    }
}
