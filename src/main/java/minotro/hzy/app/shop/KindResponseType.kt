/*
 * Captures the generic type BaseResponse<List<ShopKindGoodInfoBean>> so Gson can parse cached JSON
 * into it.
 */
package minotro.hzy.app.shop

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.bean.ShopKindGoodInfoBean

class KindResponseType : TypeToken<BaseResponse<List<ShopKindGoodInfoBean>>>()
