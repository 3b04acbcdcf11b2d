package com.velvonex.base.utils;

public class Log {
    private static final String TAG = "velvonex";

    private Log() {

    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    /** An exception that the SDK caught itself. */
    public static void s(String msg) {
        android.util.Log.w(TAG, msg);
    }
}
