/*
 * Hands a cached address to the fragment of its AddressShouCacheRunnable; when the cache held
 * nothing, run does nothing.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.basbean.AddressListBean

/**
 * Shows the cached delivery address on the UI thread; false: it came from the cache, so it is
 * not written back.
 */
class AddressCacheUiRunnable(private val outer: AddressShouCacheRunnable, private val data: AddressListBean?) : Runnable {
    override fun run() {
        if (data != null) {
            outer.mFragment.setAddressInfo(data, false)
        }
    }
}
