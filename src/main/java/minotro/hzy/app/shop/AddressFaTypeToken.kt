/*
 * Gives Gson the SearchAddressEvent type for the cached pickup address.
 */
package minotro.hzy.app.shop

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.SearchAddressEvent

class AddressFaTypeToken : TypeToken<SearchAddressEvent>()
