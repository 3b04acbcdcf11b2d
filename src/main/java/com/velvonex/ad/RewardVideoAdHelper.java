/*
 * Wraps the SDK's auto-loading reward video API. init registers the placement ids and installs a
 * listener that maps each SDK placement id back to its reward-number key in the saved config
 * before passing load results on. showAd shows a placement that is ready and relays each playback
 * event unchanged, with a debug log. Callers pass placement ids in but get reward numbers back in
 * load callbacks.
 */
package com.velvonex.ad;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.google.gson.JsonElement;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.ToastUtil;

import java.util.Map;

class RewardVideoAdHelper {
    private RewardVideoAdHelper() {

    }

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener atRewardVideoAutoLoadListener) {
        // This wrapper listener is what lets callers receive config keys instead of raw placement
        // ids.
        ATRewardVideoAutoAd.init(context, placementIds, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
                // The config is read again on each callback rather than captured at init. The
                // first entry whose value equals placementId wins, and with no match nothing is
                // passed on. Example: with map {"r1":"p9"}, a load of "p9" becomes
                // onRewardVideoAutoLoaded("r1").
                ConfigInfo.ToponParamInfo toponParamInfo = SharedPreferencesHelper.getObject(ConfigInfo.ToponParamInfo.class);
                for (Map.Entry<String, JsonElement> entry : toponParamInfo.getPlacementIds().entrySet()) {
                    if (entry.getValue().getAsString().equals(placementId)) {
                        atRewardVideoAutoLoadListener.onRewardVideoAutoLoaded(entry.getKey());
                        break;
                    }
                }
            }

            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                // Uses the same reverse lookup as the loaded case, and the SDK error is passed
                // through unchanged.
                ConfigInfo.ToponParamInfo toponParamInfo = SharedPreferencesHelper.getObject(ConfigInfo.ToponParamInfo.class);
                for (Map.Entry<String, JsonElement> entry : toponParamInfo.getPlacementIds().entrySet()) {
                    if (entry.getValue().getAsString().equals(placementId)) {
                        atRewardVideoAutoLoadListener.onRewardVideoAutoLoadFail(entry.getKey(), adError);
                        break;
                    }
                }
            }
        });
    }

    public static void showAd(Context context, String placementId, ATRewardVideoAutoEventListener atRewardVideoAutoEventListener) {
        // The scenario entry, with no scenario id, is reported before the ready check, so it is
        // recorded even when no ad is shown.
        ATRewardVideoAd.entryAdScenario(placementId, null);
        if (ATRewardVideoAutoAd.isAdReady(placementId)) {
            // The context must be an Activity, or the cast throws ClassCastException.
            ATRewardVideoAutoAd.show((Activity) context, placementId, new ATRewardVideoAutoEventListener() {
                // Each callback logs the event and then passes the same arguments to the caller's
                // listener.
                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    Log.d("RewardVideoAdHelper showAd onRewardedVideoAdPlayStart");
                    atRewardVideoAutoEventListener.onRewardedVideoAdPlayStart(atAdInfo);
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    Log.d("RewardVideoAdHelper showAd onRewardedVideoAdPlayEnd");
                    atRewardVideoAutoEventListener.onRewardedVideoAdPlayEnd(atAdInfo);
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    Log.d("RewardVideoAdHelper showAd onRewardedVideoAdPlayFailed, adError is " + adError);
                    atRewardVideoAutoEventListener.onRewardedVideoAdPlayFailed(adError, atAdInfo);
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    Log.d("RewardVideoAdHelper showAd onRewardedVideoAdClosed");
                    atRewardVideoAutoEventListener.onRewardedVideoAdClosed(atAdInfo);
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    Log.d("RewardVideoAdHelper showAd onRewardedVideoAdPlayClicked");
                    atRewardVideoAutoEventListener.onRewardedVideoAdPlayClicked(atAdInfo);
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    Log.d("RewardVideoAdHelper showAd onReward");
                    atRewardVideoAutoEventListener.onReward(atAdInfo);
                }
            });
        } else {
            // When no ad is ready, the caller's listener gets no callback at all and only a long
            // toast appears, so a caller waiting for an event must cope with receiving none.
            ToastUtil.getInstance(context).showLongToast("视频加载中，请稍后再试");
        }
    }
}
