package minotro.hzy.app.shop

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.AddressListBean

/**
 * Gson type of a cached address (AddressListBean).
 */
class AddressListTypeToken : TypeToken<AddressListBean>()
