package minotro.hzy.app.shop

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.AddressListBean

/**
 * 收货地址数据的解析类型
 */
class PaotuiDaimaiFragmentRequestAddressShouData : TypeToken<AddressListBean>()
