/*
 * Reacts to the result of a call-phone permission request through the BasePermission callbacks.
 * When the permission is granted, it opens the dialer with phoneNum filled in. When it is denied,
 * with or without asking again, it shows PermissionUtil's dialog pointing the user to the app's
 * permission settings.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission

/**
 * @Description : 拨号权限的监听
 */
class CallPhonePermissionCallback(
    private val phoneNum: String,
    private val mContext: BaseActivity
) : BasePermission {

    override fun grantPermission(name: String) {
        // 授予权限
        val intent = Intent(Intent.ACTION_DIAL)
        // The tel: scheme lets ACTION_DIAL show the number in the dialer without placing the call.
        val data: Uri = Uri.parse("tel:" + phoneNum)
        intent.data = data
        mContext.startActivity(intent)
    }

    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(
            mContext as Activity, "需要访问 \"打电话权限\", "
                    + "请到 \"应用信息 -> 权限\" 中设置！"
        )
    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(
            mContext as Activity, "需要访问 \"打电话权限\", "
                    + "请到 \"应用信息 -> 权限\" 中设置！"
        )
    }

}
