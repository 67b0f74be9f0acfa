/*
 * A Runnable that hands a parsed address list to the fragment's setAddressInfo, passing false as
 * the second argument.
 */
package minotro.hzy.app.shop

import hzy.app.networklibrary.basbean.AddressListBean

internal class PaotuiDaimaiFragmentSetAddress(private val requestAddressShou: PaotuiDaimaiFragmentRequestAddressShou, private val data: AddressListBean) : Runnable {

    override fun run() {
        requestAddressShou.fragment.setAddressInfo(data, false)
    }
}
