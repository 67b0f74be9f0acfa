/*
 * Top-level forms of the Context extension getters and setters, so callers can write f(context,
 * ...) instead of context.f(...). Each wrapper returns whatever its extension returns, so its type
 * follows that extension. getUserId reads the stored "setId" Int itself and gives 0 when nothing
 * is stored.
 */
package hzy.app.networklibrary.util

import android.content.Context

/**
 * SpExtraUtil 的扩展函数以 f(context, ...) 形式调用时用的重载
 */

fun getCity(context: Context) = context.getCity()

fun getCityLocation(context: Context) = context.getCityLocation()

fun getDistrict(context: Context) = context.getDistrict()

fun getDistrictLocation(context: Context) = context.getDistrictLocation()

/**
 * Takes no value. It pairs with setFirstResumeApp, which also takes only the context.
 */
fun getFirstResumeApp(context: Context) = context.getFirstResumeApp()

fun getLatitude(context: Context) = context.getLatitude()

fun getLocationDesc(context: Context) = context.getLocationDesc()

fun getLongitude(context: Context) = context.getLongitude()

fun getName(context: Context) = context.getName()

fun getPhone(context: Context) = context.getPhone()

fun getProvince(context: Context) = context.getProvince()

fun getProvinceLocation(context: Context) = context.getProvinceLocation()

fun getRemeberPwd(context: Context) = context.getRemeberPwd()

fun getSplashSkipHtml(context: Context) = context.getSplashSkipHtml()

fun getSplashUrl(context: Context) = context.getSplashUrl()

fun getToken(context: Context) = context.getToken()

fun getUrl(context: Context) = context.getUrl()

// Read directly: context.getUserId() would call the platform's own Context.getUserId() (the Android user, 0).
fun getUserId(context: Context) = context.sharedPreferences().getInt("setId", 0)

/**
 * setAppNo, setBanlance, setChepaihao, setChexinghao, setLastAccount, setLastPwd and setVipStatus
 * have no matching getter wrapper in this set.
 */
fun setAppNo(context: Context, token: String) = context.setAppNo(token)

fun setBanlance(context: Context, balance: Double) = context.setBanlance(balance)

fun setChepaihao(context: Context, token: String) = context.setChepaihao(token)

fun setChexinghao(context: Context, token: String) = context.setChexinghao(token)

fun setCity(context: Context, token: String) = context.setCity(token)

fun setCityLocation(context: Context, token: String) = context.setCityLocation(token)

fun setDistrict(context: Context, token: String) = context.setDistrict(token)

fun setDistrictLocation(context: Context, token: String) = context.setDistrictLocation(token)

fun setFirstResumeApp(context: Context) = context.setFirstResumeApp()

fun setLastAccount(context: Context, imei: String) = context.setLastAccount(imei)

fun setLastPwd(context: Context, imei: String) = context.setLastPwd(imei)

/**
 * Latitude and longitude are passed as Double and reach the extension unchanged.
 */
fun setLatitude(context: Context, latitude: Double) = context.setLatitude(latitude)

fun setLocationDesc(context: Context, token: String) = context.setLocationDesc(token)

fun setLongitude(context: Context, longitude: Double) = context.setLongitude(longitude)

fun setName(context: Context, token: String) = context.setName(token)

fun setProvince(context: Context, token: String) = context.setProvince(token)

fun setProvinceLocation(context: Context, token: String) = context.setProvinceLocation(token)

fun setRemeberPwd(context: Context, flag: Boolean) = context.setRemeberPwd(flag)

fun setSplashSkipHtml(context: Context, imei: String) = context.setSplashSkipHtml(imei)

fun setSplashUrl(context: Context, imei: String) = context.setSplashUrl(imei)

fun setUrl(context: Context, token: String) = context.setUrl(token)

fun setVipStatus(context: Context, height: Int) = context.setVipStatus(height)
