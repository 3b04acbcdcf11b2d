/*
 * Each class's full name is its key in the private "velvonex" file, e.g.
 * com.velvonex.base.bean.ConfigInfo$ToponParamInfo, so a new put of the same class replaces the
 * old value.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** Keeps objects as JSON in the app's SharedPreferences, one for each class. */
public class SharedPreferencesHelper {
    private static final Gson GSON = new Gson();

    private SharedPreferencesHelper() {

    }

    private static SharedPreferences preferences() {
        return AppManager.getInstance().getContext().getSharedPreferences("velvonex", Context.MODE_PRIVATE);
    }

    public static <T> T getObject(Class<T> clazz) {
        // With nothing stored, getString yields null, and Gson turns that into a null result.
        return GSON.fromJson(preferences().getString(clazz.getName(), null), clazz);
    }

    public static void putObject(Object object) {
        preferences().edit().putString(object.getClass().getName(), GSON.toJson(object)).apply();
    }
}
