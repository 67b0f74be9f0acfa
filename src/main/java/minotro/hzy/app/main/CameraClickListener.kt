/*
 * On a tap, requests the camera permission unless AppUtil.isFastClick flags the tap as a repeat;
 * CameraPermissionCallback handles the outcome.
 */
package minotro.hzy.app.main

import android.Manifest
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil

class CameraClickListener(private val fragment:MainFragment):View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return
        StringUtil.requestPermissions(fragment.mContext,CameraPermissionCallback(fragment), Manifest.permission.CAMERA)
    }
}
