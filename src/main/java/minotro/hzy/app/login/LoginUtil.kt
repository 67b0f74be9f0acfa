/*
 * Writes and clears the stored login through Context extension setters. setLoginInfo stores the
 * token, user id and phone of a LoginInfoBean, turning a null token or account into an empty
 * string. clearLoginInfo empties those three, with 0 for the user id. It also clears name and url,
 * which setLoginInfo never sets.
 */
package minotro.hzy.app.login

import android.content.Context
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.util.setName
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.setUserId

/**
 * Keeps the login in the app's SharedPreferences (SpExtraUtil): token, user id and the account
 * phone. BaseActivity.isLogin/isLoginOnly and isNoLoginToLogin read token and phone.
 */
object LoginUtil {

    fun setLoginInfo(mContext: Context, info: LoginInfoBean) {
        mContext.setToken(info.token ?: "")
        mContext.setUserId(info.userId)
        mContext.setPhone(info.account ?: "")
    }

    fun clearLoginInfo(mContext: Context) {
        mContext.setToken("")
        mContext.setUserId(0)
        mContext.setPhone("")
        mContext.setName("")
        mContext.setUrl("")
    }

}
