/*
 * Holds the application context for the utilities. Until init runs, which MainActivity does first,
 * getContext is null and the utilities that read it fail.
 */
package com.velvonex.base.utils;

import android.content.Context;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private Context context;

    private AppManager() {

    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
