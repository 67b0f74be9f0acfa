/*
 * Applies a parsed cached delivery address to the owning fragment; it is posted to the UI thread.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.basbean.SearchAddressEvent

class AddressZhongUpdateRunnable(private val outer: AddressZhongCacheRunnable, private val data: SearchAddressEvent) : Runnable {
    override fun run() {
        outer.fragment.setZhongAddressInfo(data, false)
    }
}
