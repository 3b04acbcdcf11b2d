/*
 * Connects the saved ad configuration to the reward-video helper. init reads the stored
 * ToponParamInfo, starts the ad SDK and begins auto-loading every placement id in its map.
 * showRewardVideoAd turns a caller's reward number into a placement id before showing the ad. Both
 * methods read the config from SharedPreferencesHelper on every call, so the config must be saved
 * before init runs.
 */
package com.velvonex.ad;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.google.gson.JsonElement;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdManager {
    private AdManager() {

    }

    public static void init(Context context, ATRewardVideoAutoLoadListener atRewardVideoAutoLoadListener) {
        ConfigInfo.ToponParamInfo toponParamInfo = SharedPreferencesHelper.getObject(ConfigInfo.ToponParamInfo.class);
        // With no saved config the SDK is never started, and the listener gets a failure with an
        // empty key and a null error.
        if (toponParamInfo == null) {
            atRewardVideoAutoLoadListener.onRewardVideoAutoLoadFail("", null);
            return;
        }
        ATSDK.init(context.getApplicationContext(), toponParamInfo.getAppId(), toponParamInfo.getAppKey());
        List<String> placementIds = new ArrayList<>();
        // The map values are the SDK placement ids. Its keys (reward numbers) are dropped here and
        // restored by RewardVideoAdHelper's load callbacks.
        for (Map.Entry<String, JsonElement> entry : toponParamInfo.getPlacementIds().entrySet()) {
            placementIds.add(entry.getValue().getAsString());
        }
        RewardVideoAdHelper.init(context, placementIds.toArray(new String[0]), atRewardVideoAutoLoadListener);
    }

    public static void showRewardVideoAd(
            Context context, String rewardNo, ATRewardVideoAutoEventListener atRewardVideoAutoEventListener
    ) {
        ConfigInfo.ToponParamInfo toponParamInfo = SharedPreferencesHelper.getObject(ConfigInfo.ToponParamInfo.class);
        // An unknown reward number is reported as a play failure with a null error and null info,
        // and the SDK is never reached.
        if (toponParamInfo == null || !toponParamInfo.getPlacementIds().has(rewardNo)) {
            atRewardVideoAutoEventListener.onRewardedVideoAdPlayFailed(null, null);
            return;
        }
        RewardVideoAdHelper.showAd(context, toponParamInfo.getPlacementIds().get(rewardNo).getAsString(), atRewardVideoAutoEventListener);
    }
}
