/*
 * Decides whether the server's upgrade info calls for a new APK and, if so, starts the download.
 * It compares the server's version number with the installed versionCode and, on Android 8 and
 * later, first checks that the app may install packages. When an update is due, MyService is
 * started if it is not already running and the UpdateAppUtils2 builder is handed the server's
 * version, URL, notes and force flag. If install permission is missing, a dialog sends the user to
 * the unknown-sources settings screen instead.
 */
package hzy.app.networklibrary.download

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log

import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

object UpdateAppUtil {
    
    
    
    
    /**
     *   检查应用更新逻辑
     */

    @SuppressLint("NewApi")
    fun checkAndroidO(mContext: BaseActivity, info: UpgradeInfoBean, isShowToast: Boolean = false) {
        Log.e("version","softType----"+info.softType+"\nversionCode----"+mContext.packageManager.getPackageInfo(mContext.packageName,0).versionCode)
        // info.softType is treated as the server's version code, for example softType 12 against
        // installed 11 takes the update path, while 11 or lower goes to the toast branch.
        if (info.softType > mContext.packageManager.getPackageInfo(mContext.packageName,0).versionCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 each app needs the user's per-app permission to install APKs, so
                // without it the download is skipped.
                if (mContext.packageManager.canRequestPackageInstalls()) {
    
                    // Checking by class name keeps a second startService call from being made
                    // while MyService is running.
                    if (!AppUtil.isServiceRunning(mContext, MyService::class.java.name)) {
                        val intent = Intent(mContext, MyService::class.java)
                        mContext.startService(intent)
                    }
    
                    UpdateAppUtils2
                        .from(mContext)
                        .checkBy(1002)//更新检测方式
                        .serverVersionCode(info.softType)
                        .serverVersionName(info.version)
                        .apkPath(info.downloadUrl)
                        .showNotification(true)//是否显示下载进度到通知栏
                        .updateInfo(info.description)//更新日志信息 ，String类型
                        .downloadBy(1003)//下载方式
                        .isForce(info.isForceUpdating)//是否强制更新
                        .update()//开始更新
                } else {
                    // The dialog can be dismissed only when the update is not forced.
                    val dialog =
                        TipDialogFragment.newInstance("升级新版本安装应用需要打开未知来源权限，请去设置中开启权限",
                            true,isCancel = !info.isForceUpdating)
                    dialog.mOnDismissListener=object :BaseDialogFragment.OnDismissListener{
                        override fun onConfirmClick() {
                            val packageURI = Uri.parse("package:" + mContext.packageName)
                            val intent =
                                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                            // The settings screen's result returns to mContext with request code
                            // 10012, and nothing in this method checks for updates again.
                            mContext.startActivityForResult(intent, 10012)
                        }
                    }
                    dialog.show(mContext.supportFragmentManager, TipDialogFragment::class.java.name)
                }
            } else {
                
                // Below Android 8 there is no per-app install permission to check, so the update
                // starts directly.
                if (!AppUtil.isServiceRunning(mContext, MyService::class.java.name)) {
                    val intent = Intent(mContext, MyService::class.java)
                    mContext.startService(intent)
                }
              
                UpdateAppUtils2
                    .from(mContext)
                    .checkBy(1002)//更新检测方式
                    .serverVersionCode(info.softType)
                    .serverVersionName(info.version)
                    .apkPath(info.downloadUrl)
                    .showNotification(true)//是否显示下载进度到通知栏
                    .updateInfo(info.description)//更新日志信息 ，String类型
                    .downloadBy(1003)//下载方式
                    .isForce(info.isForceUpdating)//是否强制更新
                    .update()//开始更新
            }
        } else {
            // The toast is shown only when the caller asks for it, so silent checks give no
            // feedback when the app is current.
            if (isShowToast){
                mContext.showToast("当前已是最新版本")
            }
        }
    }
    
    
}
