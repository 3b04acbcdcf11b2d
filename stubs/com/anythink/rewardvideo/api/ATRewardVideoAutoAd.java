package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK's auto-loading rewarded video: a placement loads on the main
 * thread after it is asked for, stays ready until it is shown, and loads again after each show.
 */
public final class ATRewardVideoAutoAd {
    private static final Set<String> READY = new HashSet<>();
    private static ATRewardVideoAutoLoadListener loadListener;

    private ATRewardVideoAutoAd() {

    }

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        loadListener = listener;
        for (String placementId : placementIds) {
            load(placementId);
        }
    }

    private static void load(String placementId) {
        ATRewardVideoAutoLoadListener listener = loadListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ATSDK.isInitialized()) {
                listener.onRewardVideoAutoLoadFail(placementId, new AdError("ATSDK is not initialised with an app id"));
                return;
            }
            READY.add(placementId);
            listener.onRewardVideoAutoLoaded(placementId);
        });
    }

    public static boolean isAdReady(String placementId) {
        return READY.contains(placementId);
    }

    /**
     * Unlike the real SDK, which reports these events as a video plays, this stub plays nothing,
     * ignores the activity and fires all four events at once on the caller's thread.
     */
    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        READY.remove(placementId);
        ATAdInfo atAdInfo = new ATAdInfo(placementId);
        listener.onRewardedVideoAdPlayStart(atAdInfo);
        listener.onReward(atAdInfo);
        listener.onRewardedVideoAdPlayEnd(atAdInfo);
        listener.onRewardedVideoAdClosed(atAdInfo);
        load(placementId);
    }
}
