package com.anythink.core.api;

import android.content.Context;

/** Stand-in for the TopOn (AnyThink) ad SDK, which isn't served: it keeps the app id and key. */
public final class ATSDK {
    private static String appId;

    private ATSDK() {

    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }

    public static boolean isInitialized() {
        return appId != null && !appId.isEmpty();
    }
}
