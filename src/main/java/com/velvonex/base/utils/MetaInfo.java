/*
 * Reads the manifest meta-data anew on every call, without caching. With no bundle or a missing
 * package it uses an empty Bundle, so readBooleanValue gives false and readStringValue gives null.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The app's manifest meta-data. */
public class MetaInfo {
    private MetaInfo() {

    }

    private static Bundle metaData() {
        Context context = AppManager.getInstance().getContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // getApplicationInfo leaves metaData null when the manifest declares none.
            return metaData == null ? Bundle.EMPTY : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }

    public static boolean readBooleanValue(String key) {
        return metaData().getBoolean(key, false);
    }

    public static String readStringValue(String key) {
        return metaData().getString(key);
    }
}
