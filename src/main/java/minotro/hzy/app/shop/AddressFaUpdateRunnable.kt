/*
 * Runs on the UI thread and applies a parsed cached pickup address to the owning fragment.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.basbean.SearchAddressEvent

class AddressFaUpdateRunnable(private val outer: AddressFaCacheRunnable, private val data: SearchAddressEvent) : Runnable {
    override fun run() {
        outer.fragment.setFaAddressInfo(data, false)
    }
}
