/*
 * Requests runtime permissions through a headless fragment. request drops the names that are
 * already granted and adds a PermissionFragment that carries the missing names and a callback. The
 * fragment asks the system in onCreate, then its result handler splits the answers into granted
 * and denied, removes itself and calls back once. requestPermissions sends the startup set through
 * this path and always continues. showPermissionDialog offers the app settings page after a
 * refusal.
 */
package hzy.app.networklibrary.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import hzy.app.networklibrary.base.BaseActivity

/**
 * 运行时权限：申请、结果回调、拒绝后提示去设置
 */
object PermissionUtil {

    /** 启动页申请的权限 */
    private val APP_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Only permissionResult must be implemented, because initAlivcVod has an empty default body.
     */
    interface IPermissionResult {
        /** 权限申请结束(无论是否授予) */
        fun permissionResult()

        /** 权限申请后初始化点播，默认不需要 */
        fun initAlivcVod(activity: Activity) {}
    }

    /**
     * 启动时申请定位、存储、电话权限，结束后回调 permissionResult；被拒绝的权限不阻止进入应用
     */
    fun requestPermissions(activity: BaseActivity, result: IPermissionResult) {
        // The granted and denied lists are ignored, so initAlivcVod and then permissionResult run
        // whatever the user chose.
        request(activity, APP_PERMISSIONS) { _, _ ->
            result.initAlivcVod(activity)
            result.permissionResult()
        }
    }

    /**
     * 权限被拒后提示，可去应用设置页开启
     */
    fun showPermissionDialog(activity: Activity, message: String?) {
        // A finishing activity can't host a dialog, so nothing is shown in that case.
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("权限申请")
            .setMessage(message ?: "")
            .setNegativeButton("取消", null)
            .setPositiveButton("去设置") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", activity.packageName, null)
                // Starting the settings screen can fail when no activity handles the intent, and
                // the failure is only printed.
                try {
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .show()
    }

    /**
     * 申请权限，已授予的不再申请；回调(已授予, 被拒绝)两个列表
     */
    fun request(activity: FragmentActivity, permissions: Array<String>, onResult: (granted: List<String>, denied: List<String>) -> Unit) {
        // Example: asking for A and B with A already granted leaves missing = [B]. The callback
        // then reports granted = [A] plus B if the user allowed it.
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        // With nothing missing there is no fragment and no system prompt, and the callback runs
        // before request returns.
        if (missing.isEmpty()) {
            onResult(permissions.toList(), emptyList())
            return
        }
        val fragment = PermissionFragment()
        // The fragment only sees the missing names, so the names that were already granted are
        // added back here and the report covers the full array.
        fragment.onResult = { granted, denied ->
            onResult(permissions.filter { !missing.contains(it) } + granted, denied)
        }
        fragment.permissions = missing.toTypedArray()
        val transaction = activity.supportFragmentManager.beginTransaction().add(fragment, PermissionFragment::class.java.name)
        try {
            // commitNow attaches the fragment at once so that its onCreate starts the request. It
            // throws IllegalStateException once the activity has saved its state, and the catch
            // then commits with the state-loss variant.
            transaction.commitNow()
        } catch (e: IllegalStateException) {
            activity.supportFragmentManager.beginTransaction().add(fragment, PermissionFragment::class.java.name).commitNowAllowingStateLoss()
        }
    }

    /**
     * 无界面Fragment，接收权限申请结果后移除自己
     */
    class PermissionFragment : Fragment() {
        /**
         * request sets both fields before the fragment is committed. Their empty defaults are what
         * onCreate checks for.
         */
        var permissions: Array<String> = arrayOf()
        var onResult: ((List<String>, List<String>) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (onResult == null || permissions.isEmpty()) {
                // 重建后没有回调，直接移除
                fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                return
            }
            // Fragment.requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult below.
            requestPermissions(permissions, REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // Only results that carry this fragment's own request code are handled.
            if (requestCode != REQUEST_CODE) return
            val granted = ArrayList<String>()
            val denied = ArrayList<String>()
            // A name with no matching entry in grantResults counts as denied, so an empty
            // grantResults marks every name denied.
            permissions.forEachIndexed { i, name ->
                if (i < grantResults.size && grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(name) else denied.add(name)
            }
            // The callback is taken and cleared before the removal, so it runs at most once even
            // if a result arrives again.
            val callback = onResult
            onResult = null
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            // Runs last, after the fragment has queued its own removal.
            callback?.invoke(granted, denied)
        }

        companion object {
            /**
             * onRequestPermissionsResult accepts only results that carry this code.
             */
            private const val REQUEST_CODE = 0x2a
        }
    }
}
