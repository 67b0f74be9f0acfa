/*
 * Acts on the camera permission result. When it is granted, it starts a barcode scan from the
 * fragment in MyCodeCaptureActivity that accepts QR, DataMatrix and every one-dimensional format,
 * with beep and image saving turned off. Both denial paths show the same dialog that points the
 * user to the app's permission settings.
 */
package minotro.hzy.app.main

import android.app.Activity
import minotro.hzy.app.qrcode.MyCodeCaptureActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.integration.android.IntentIntegrator
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.PermissionUtil

class CameraPermissionCallback(private val fragment:MainFragment):BasePermission {
    override fun grantPermission(name: String) {
        //二维码、DataMatrix 及全部一维码
        val formats = ArrayList<String>()
        formats.add(BarcodeFormat.QR_CODE.name)
        formats.add(BarcodeFormat.DATA_MATRIX.name)

        formats.addAll(IntentIntegrator.ONE_D_CODE_TYPES)

        IntentIntegrator.forSupportFragment(fragment)
            .setCaptureActivity(MyCodeCaptureActivity::class.java)
            .setDesiredBarcodeFormats(formats)
            .setPrompt("请对准二维码").setBeepEnabled(false).setRequestCode(101).setBarcodeImageEnabled(false).initiateScan()
    }
    override fun deniedAskPermission(name: String) {
        // The cast throws if the fragment's context is not an Activity.
        PermissionUtil.showPermissionDialog(fragment.mContext as Activity, "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }
    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(fragment.mContext as Activity, "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }
}
