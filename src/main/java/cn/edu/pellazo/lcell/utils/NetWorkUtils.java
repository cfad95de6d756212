/*
 * Forwards the network check to Utils.isNetworkAvailable and returns its result unchanged.
 */
package cn.edu.pellazo.lcell.utils;

import android.content.Context;

/**
 * 网络状态
 */
public class NetWorkUtils {

    private NetWorkUtils() {
    }

    /**
     * 是否有可用的网络连接，同 Utils.isNetworkAvailable
     */
    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable(context);
    }
}
