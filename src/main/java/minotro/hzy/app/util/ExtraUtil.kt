/*
 * Gates actions behind sign-in: if the stored token or phone is missing, it opens the login screen
 * and returns false. The plain function forwards to the extension.
 */
package minotro.hzy.app.util

import android.text.TextUtils

import minotro.hzy.app.login.LoginLayoutActivity

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken

/**
 *  判断是否已经登录
 *
 *  @param dealType  本地用于跳转到登录时的处理类型，不同的处理需要拿该值跳转后进行判断
 *                   0表示默认跳转
 *
 */
fun BaseActivity.isNoLoginToLogin(dealType: Int = 0): Boolean {
    // Both values must be non-empty. A blank token or a blank phone counts as signed out.
    if (TextUtils.isEmpty(getToken()) || TextUtils.isEmpty(getPhone())) {
        //跳转登录
        LoginLayoutActivity.newInstance(mContext,1,dealType)
        return false
    }
    return true
}
/**
 * The extension and this function would compile to the same JVM signature, so this one needs its
 * own JVM name.
 */
@JvmName("isNoLoginToLoginOf")
fun isNoLoginToLogin(mContext: BaseActivity, dealType: Int = 0): Boolean = mContext.isNoLoginToLogin(dealType)
