/*
 * Static debug and error logging through android.util.Log under the fixed tag H5game.
 */
package com.velvonex.shell.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "H5game";

    private LogUtil() {

    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
