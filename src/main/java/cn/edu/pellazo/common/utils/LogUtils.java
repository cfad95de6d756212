/*
 * Forwards info and error messages to android.util.Log only while the static isDebug flag is true.
 */
package cn.edu.pellazo.common.utils;

import android.util.Log;

/**
 * Log wrapper: writes to android.util.Log while isDebug is on.
 */
public class LogUtils {

    public static boolean isDebug = true;

    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
