/*
 * Stores app settings and user/session fields as key-value pairs in one private SharedPreferences
 * file named "data", using paired Context extension setters and getters. Every call goes through
 * sharedPreferences(), so all pairs share that one file and one key namespace. A getter sees a
 * setter's value only when both use the same key string, and that string often differs from the
 * function name. Setters commit with apply(): later reads in this process see the value at once,
 * while the disk write finishes in the background. Getters fall back to a fixed default when the
 * key was never written.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The key is "getPhoneIMEI", not a set-prefixed one. setPhoneIMEI must keep writing this exact
 * string, or this getter falls back to the empty default.
 */
fun Context.getPhoneIMEI(): String = sharedPreferences().getString("getPhoneIMEI", "")

fun Context.setPhoneIMEI(imei: String) =
    sharedPreferences().edit().putString("getPhoneIMEI", imei)
        .apply()


/**
 * Reads key "setSplashUrl", the same string setSplashUrl writes. An empty result means no URL has
 * been stored yet.
 */
fun Context.getSplashUrl(): String = sharedPreferences().getString("setSplashUrl", "")

fun Context.setSplashUrl(imei: String) =
    sharedPreferences().edit().putString("setSplashUrl", imei)
        .apply()


fun Context.getSplashSkipHtml(): String =
    sharedPreferences().getString("setSplashSkipHtml", "")

fun Context.setSplashSkipHtml(imei: String) =
    sharedPreferences().edit().putString("setSplashSkipHtml", imei)
        .apply()


fun Context.setGroupIdMiandarao(groupId: String) =
    sharedPreferences().edit().putString("setGroupIdMiandarao", groupId)
        .apply()

fun Context.getGroupMiandarao(): String =
    sharedPreferences().getString("setGroupIdMiandarao", "")


/**
 * One-way flag: the setter can only write false and getFirstApp defaults to true. So getFirstApp
 * returns true until this is called once, and false from then on. None of these functions put it
 * back to true.
 */
fun Context.setFirstApp() =
    sharedPreferences().edit().putBoolean("firstApp", false)
        .apply()

fun Context.getFirstApp() =
    sharedPreferences().getBoolean("firstApp", true)


fun Context.setFirstResumeApp() =
    sharedPreferences().edit().putBoolean("setFirstResumeApp", false)
        .apply()

fun Context.getFirstResumeApp() =
    sharedPreferences().getBoolean("setFirstResumeApp", true)






/**
 * Uses the same one-way pattern as setFirstApp, but each flag has its own key. The first-run,
 * first-resume, guide and gongyue flags therefore flip independently of one another.
 */
fun Context.setFirstGuideApp() =
    sharedPreferences().edit().putBoolean("setFirstGuideApp", false)
        .apply()

fun Context.getFirstGuideApp() =
    sharedPreferences().getBoolean("setFirstGuideApp", true)

fun Context.setFirstGongyueApp() =
    sharedPreferences().edit().putBoolean("setFirstGongyueApp", false)
        .apply()

fun Context.getFirstGongyueApp() =
    sharedPreferences().getBoolean("setFirstGongyueApp", true)

/**
 * Unlike the first-run flags, these two play settings store the caller's value. Both read false
 * when unset.
 */
fun Context.setPlayNoWifi(noWifiPlay: Boolean) =
    sharedPreferences().edit().putBoolean("setPlayNoWifi", noWifiPlay)
        .apply()

fun Context.getPlayNoWifi() =
    sharedPreferences().getBoolean("setPlayNoWifi", false)

fun Context.setPlayIsWifi(isWifiPlay: Boolean) =
    sharedPreferences().edit().putBoolean("setPlayIsWifi", isWifiPlay)
        .apply()

fun Context.getPlayIsWifi() =
    sharedPreferences().getBoolean("setPlayIsWifi", false)

fun Context.setMessageNotify(messageNotify: Boolean) =
    sharedPreferences().edit().putBoolean("setMessageNotify", messageNotify)
        .apply()

/**
 * Defaults to true, so message notifications count as on until false is stored.
 */
fun Context.getMessageNotify() =
    sharedPreferences().getBoolean("setMessageNotify", true)

/**
 * VIP status, renzheng status and admin are plain Ints that read 0 when never written.
 */
fun Context.setVipStatus(height: Int) =
    sharedPreferences().edit().putInt("setVipStatus", height)
        .apply()

fun Context.getVipStatus() =
    sharedPreferences().getInt("setVipStatus", 0)

fun Context.setRenzhengStatus(height: Int) =
    sharedPreferences().edit().putInt("setRenzhengStatus", height)
        .apply()

fun Context.getRenzhengStatus() =
    sharedPreferences().getInt("setRenzhengStatus", 0)  //0未认证  1 已提交认证 2已通过


fun Context.setIsAdmin(height: Int) =
    sharedPreferences().edit().putInt("setIsAdmin", height)
        .apply()

fun Context.getIsAdmin() =
    sharedPreferences().getInt("setIsAdmin", 0)

fun Context.setCompanyId(height: Int) =
    sharedPreferences().edit().putInt("setCompanyId", height)
        .apply()

/**
 * Defaults to -1 rather than 0, so callers can tell an unset company from a stored id of 0.
 */
fun Context.getCompanyId() =
    sharedPreferences().getInt("setCompanyId", -1)

fun Context.setKeyBoardHeight(height: Int) =
    sharedPreferences().edit().putInt("keyboardHeight", height)
        .apply()

/**
 * Returns 802 until a height has been stored with setKeyBoardHeight.
 */
fun Context.getKeyBoardHeight() =
    sharedPreferences().getInt("keyboardHeight", 802)


/**
 * The Double is narrowed to Float because SharedPreferences has no double type, so values come
 * back at float precision. For example, setBanlance(0.1) followed by getBanlance() gives
 * 0.10000000149011612. Balance, jiFen, longitude and latitude all go through this round trip.
 */
fun Context.setBanlance(balance: Double) =
    sharedPreferences().edit().putFloat("setBanlance", balance.toFloat())
        .apply()

fun Context.getBanlance() = sharedPreferences().getFloat("setBanlance", 0.0f).toDouble()

fun Context.setjiFen(jiFen: Double) =
    sharedPreferences().edit().putFloat("setjiFen", jiFen.toFloat())
        .apply()

fun Context.getjiFen() = sharedPreferences().getFloat("setjiFen", 0.0f).toDouble()


/**
 * After the Float round trip, a longitude around 116 is held only in steps of about 0.0000076, so
 * finer digits of the coordinate are lost.
 */
fun Context.setLongitude(longitude: Double) =
    sharedPreferences().edit().putFloat("setLongitude", longitude.toFloat())
        .apply()

fun Context.getLongitude() = sharedPreferences().getFloat("setLongitude", 0.0f).toDouble()

fun Context.setLatitude(latitude: Double) =
    sharedPreferences().edit().putFloat("setLatitude", latitude.toFloat())
        .apply()

fun Context.getLatitude() = sharedPreferences().getFloat("setLatitude", 0.0f).toDouble()

/**
 * The token is kept as given, and getToken returns "" until one is written.
 */
fun Context.setToken(token: String) =
    sharedPreferences().edit().putString("setToken", token)
        .apply()

fun Context.getToken(): String = sharedPreferences().getString("setToken", "")


fun Context.setChepaihao(token: String) =
    sharedPreferences().edit().putString("setChepaihao", token)
        .apply()

fun Context.getChepaihao(): String = sharedPreferences().getString("setChepaihao", "")

fun Context.setChexinghao(token: String) =
    sharedPreferences().edit().putString("setChexinghao", token)
        .apply()

fun Context.getChexinghao(): String = sharedPreferences().getString("setChexinghao", "")


/**
 * Account, name, app number, URL, phone and the region fields below are all plain strings with an
 * empty default. None are parsed or checked before storing.
 */
fun Context.setUserAccount(token: String) =
    sharedPreferences().edit().putString("setUserAccount", token)
        .apply()

fun Context.getUserAccount(): String = sharedPreferences().getString("setUserAccount", "")

fun Context.setName(token: String) =
    sharedPreferences().edit().putString("setName", token)
        .apply()

fun Context.getName(): String = sharedPreferences().getString("setName", "")

fun Context.setAppNo(token: String) =
    sharedPreferences().edit().putString("setAppNo", token)
        .apply()

fun Context.getAppNo(): String = sharedPreferences().getString("setAppNo", "")

/**
 * The date is stored as whatever string the caller passes. Nothing here formats or compares it.
 */
fun Context.setAppOpenDate(token: String) =
    sharedPreferences().edit().putString("setAppOpenDate", token)
        .apply()

fun Context.getAppOpenDate(): String = sharedPreferences().getString("setAppOpenDate", "")


fun Context.setUrl(token: String) =
    sharedPreferences().edit().putString("setUrl", token)
        .apply()

fun Context.getUrl(): String = sharedPreferences().getString("setUrl", "")

fun Context.setPhone(token: String) =
    sharedPreferences().edit().putString("setPhone", token)
        .apply()

fun Context.getPhone(): String = sharedPreferences().getString("setPhone", "")

fun Context.setProvince(token: String) =
    sharedPreferences().edit().putString("setProvince", token)
        .apply()

fun Context.getProvince(): String = sharedPreferences().getString("setProvince", "")

fun Context.setCity(token: String) =
    sharedPreferences().edit().putString("setCity", token)
        .apply()

fun Context.getCity(): String = sharedPreferences().getString("setCity", "")

fun Context.setDistrict(token: String) =
    sharedPreferences().edit().putString("setDistrict", token)
        .apply()

fun Context.getDistrict(): String = sharedPreferences().getString("setDistrict", "")

/**
 * The Location-suffixed province, city and district use keys separate from setProvince, setCity
 * and setDistrict. Writing one set leaves the other unchanged.
 */
fun Context.setProvinceLocation(token: String) =
    sharedPreferences().edit().putString("setProvinceLocation", token)
        .apply()

fun Context.getProvinceLocation(): String =
    sharedPreferences().getString("setProvinceLocation", "")

fun Context.setCityLocation(token: String) =
    sharedPreferences().edit().putString("setCityLocation", token)
        .apply()

fun Context.getCityLocation(): String = sharedPreferences().getString("setCityLocation", "")

fun Context.setDistrictLocation(token: String) =
    sharedPreferences().edit().putString("setDistrictLocation", token)
        .apply()

fun Context.getDistrictLocation(): String =
    sharedPreferences().getString("setDistrictLocation", "")

fun Context.setLocationDesc(token: String) =
    sharedPreferences().edit().putString("setLocationDesc", token)
        .apply()

/**
 * This is the only string getter with a non-empty default, so callers see this placeholder text
 * rather than "" until a description is stored.
 */
fun Context.getLocationDesc(): String =
    sharedPreferences().getString("setLocationDesc", "定位中...")


/**
 * Writes key "setId", not "setUserId". getUserId reads the same key and returns 0 when no id is
 * stored.
 */
fun Context.setUserId(token: Int) =
    sharedPreferences().edit().putInt("setId", token)
        .apply()

fun Context.getUserId() = sharedPreferences().getInt("setId", 0)

fun Context.setShopId(token: Int) =
    sharedPreferences().edit().putInt("setShopId", token)
        .apply()

fun Context.getShopId() = sharedPreferences().getInt("setShopId", 0)

fun Context.setIsHasBaseInfo(token: Int) =
    sharedPreferences().edit().putInt("setIsHasBaseInfo", token)
        .apply()

/**
 * Defaults to 1, not 0, so an unwritten value reads the same as a stored 1.
 */
fun Context.getIsHasBaseInfo() = sharedPreferences().getInt("setIsHasBaseInfo", 1)


fun Context.setShopName(token: String) =
    sharedPreferences().edit().putString("setShopName", token)
        .apply()

fun Context.getShopName(): String = sharedPreferences().getString("setShopName", "")

fun Context.setShopLogo(token: String) =
    sharedPreferences().edit().putString("setShopLogo", token)
        .apply()

fun Context.getShopLogo(): String = sharedPreferences().getString("setShopLogo", "")



/**
 * The account, the name and the remember flag use independent keys. Storing false with
 * setRemeberZfb leaves the stored account and name in place.
 */
fun Context.setBindZfbAccount(token: String) =
    sharedPreferences().edit().putString("setBindZfbAccount", token)
        .apply()

fun Context.getBindZfbAccount(): String = sharedPreferences().getString("setBindZfbAccount", "")


fun Context.setBindZfbName(token: String) =
    sharedPreferences().edit().putString("setBindZfbName", token)
        .apply()

fun Context.getBindZfbName(): String = sharedPreferences().getString("setBindZfbName", "")


fun Context.setRemeberZfb(flag: Boolean) =
    sharedPreferences().edit().putBoolean("setRemeberZfb", flag)
        .apply()

fun Context.getRemeberZfb() =
    sharedPreferences().getBoolean("setRemeberZfb", false)

/**
 * The Yhk account, name and remember flag follow the same three-key pattern as the Zfb ones, with
 * no keys shared between the two groups.
 */
fun Context.setBindYhkAccount(token: String) =
    sharedPreferences().edit().putString("setBindYhkAccount", token)
        .apply()

fun Context.getBindYhkAccount(): String = sharedPreferences().getString("setBindYhkAccount", "")


fun Context.setBindYhkName(token: String) =
    sharedPreferences().edit().putString("setBindYhkName", token)
        .apply()

fun Context.getBindYhkName(): String = sharedPreferences().getString("setBindYhkName", "")


fun Context.setRemeberYhk(flag: Boolean) =
    sharedPreferences().edit().putBoolean("setRemeberYhk", flag)
        .apply()

fun Context.getRemeberYhk() =
    sharedPreferences().getBoolean("setRemeberYhk", false)

fun Context.setTuisongNofity(messageNotify: Boolean) =
    sharedPreferences().edit().putBoolean("setTuisongNofity", messageNotify)
        .apply()

/**
 * Defaults to true, so push notifications count as enabled until false is stored.
 */
fun Context.getTuisongNofity() =
    sharedPreferences().getBoolean("setTuisongNofity", true)



/**
 * Looks up the private "data" file on every call, and every getter and setter goes through here.
 * Renaming the file would leave all previously stored values unreachable. Each key must keep a
 * single value type, because reading it with a getter of another type throws ClassCastException.
 */
fun Context.sharedPreferences(): SharedPreferences =
    getSharedPreferences("data", Context.MODE_PRIVATE)


/**
 * The remember flag, last account and last password are separate keys with no link between them.
 * setRemeberPwd(false) does not remove what setLastAccount or setLastPwd stored.
 */
fun Context.setRemeberPwd(flag: Boolean) =
    sharedPreferences().edit().putBoolean("setRemeberPwd", flag)
        .apply()

fun Context.getRemeberPwd() =
    sharedPreferences().getBoolean("setRemeberPwd", false)

fun Context.setLastAccount(imei: String) =
    sharedPreferences().edit().putString("setLastAccount", imei)
        .apply()

fun Context.getLastAccount(): String =
    sharedPreferences().getString("setLastAccount", "")


/**
 * Stored as given under "setLastPwd" in the same file as every other key. getLastPwd returns ""
 * until it is written.
 */
fun Context.setLastPwd(imei: String) =
    sharedPreferences().edit().putString("setLastPwd", imei)
        .apply()

fun Context.getLastPwd(): String =
    sharedPreferences().getString("setLastPwd", "")
