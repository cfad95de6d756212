/*
 * Checks and requests WRITE_EXTERNAL_STORAGE through the support library. The two request methods
 * ask for the same permission array from FileUtil and differ only in request code, so one activity
 * can tell which request a result belongs to.
 */
package cn.edu.pellazo.lcell.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 存储权限：检查和申请。结果在Activity的onRequestPermissionsResult里按请求码处理
 */
public class PermissionUtil {

    /** getStoragePermissions 的请求码 */
    public static final int REQUEST_STORAGE = 1;
    /** getStoragePermissions2 的请求码 */
    public static final int REQUEST_STORAGE_2 = 2;

    private PermissionUtil() {
    }

    public static boolean hasStoragePermission(Context context) {
        // True only while the permission is granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** 申请存储权限，请求码1 */
    public static void getStoragePermissions(Activity activity) {
        // Returns at once; the user's answer arrives later in the activity's callback.
        ActivityCompat.requestPermissions(activity, FileUtil.WRITE_EXTERNAL_STORAGE_PERMS, REQUEST_STORAGE);
    }

    /** 申请存储权限，请求码2 */
    public static void getStoragePermissions2(Activity activity) {
        ActivityCompat.requestPermissions(activity, FileUtil.WRITE_EXTERNAL_STORAGE_PERMS, REQUEST_STORAGE_2);
    }
}
