/*
 * Two static lookups against the package manager and the activity manager, with no state of their
 * own.
 */
package hzy.app.networklibrary.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

/**
 * 应用相关工具(Java)
 */
public final class AppUtilJava {

    private AppUtilJava() {
    }

    /**
     * 是否安装了支付宝
     */
    public static boolean checkAliPayInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which moves
            // the check to the fallback.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // In the fallback, any installed activity that handles the alipays scheme counts as
            // installed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
            return intent.resolveActivity(context.getPackageManager()) != null;
        }
    }

    /**
     * 进程id对应的进程名，找不到返回null
     */
    public static String getAppName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        // A null process list gives null, the same as no match.
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            // The first process with a matching pid wins.
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
