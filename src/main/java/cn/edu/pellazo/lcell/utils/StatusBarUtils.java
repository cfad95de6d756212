/*
 * Switches an activity's status bar to dark icons by one of three routes the caller picks with
 * type: a MIUI window extra flag or a Flyme layout-params flag, both reached through reflection,
 * or the platform light-status-bar flag on Android 6.0 and later. Each route reports success as a
 * boolean, and any reflection failure turns into false, so a caller can try another type.
 */
package cn.edu.pellazo.lcell.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具：浅色状态栏（深色图标）
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * 设置状态栏深色图标。type：1 小米MIUI，2 魅族Flyme，3 Android 6.0以上的标准方式。
     * 成功返回true
     */
    public static boolean StatusBarLightMode(Activity activity, int type) {
        Window window = activity.getWindow();
        switch (type) {
            case 1:
                return miuiLightMode(window);
            case 2:
                return flymeLightMode(window);
            case 3:
                // Below API 23 the light-status-bar flag is unavailable, so type 3 sets nothing
                // there and returns false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decorView = window.getDecorView();
                    // Keeps the flags already set, e.g. a layout drawn behind the status bar
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** MIUI的窗口额外标志 EXTRA_FLAG_STATUS_BAR_DARK_MODE */
    private static boolean miuiLightMode(Window window) {
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag is a static field, so the object passed to getInt is ignored.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Flyme的 meizuFlags 中的 MEIZU_FLAG_DARK_STATUS_BAR_ICON */
    private static boolean flymeLightMode(Window window) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // ORs the dark-icon bit into the current meizuFlags, so other bits stay set; the
            // constant is static, hence getInt(null), and setAttributes hands the changed params
            // back to the window.
            meizuFlags.setInt(lp, meizuFlags.getInt(lp) | darkFlag.getInt(null));
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
