/*
 * Gson type token for parsing cached delivery address lists into AddressListBean.
 */
package minotro.hzy.app.shop

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.AddressListBean

class AddressListShouTypeToken : TypeToken<AddressListBean>()
