/*
 * Gson type token that captures AddressListBean as a full Type for Gson parsing.
 */
package minotro.hzy.app.shop

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.AddressListBean

class AddressListTypeToken2 : TypeToken<AddressListBean>()
