/*
 * Gson TypeToken that keeps the full BaseResponse<List<ShopKindGoodInfoBean>> type, so the list's
 * element type survives erasure when parsing.
 */
package minotro.hzy.app.shop

import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.bean.ShopKindGoodInfoBean

class LocalDataResponseToken : TypeToken<BaseResponse<List<ShopKindGoodInfoBean>>>() {
}
