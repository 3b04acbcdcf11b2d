package com.anythink.rewardvideo.api;

/** Stand-in for the TopOn (AnyThink) ad SDK. */
public final class ATRewardVideoAd {
    private ATRewardVideoAd() {

    }

    /** Marks that the user reached a scene where the ad may show; the real SDK counts it, this stand-in has nothing to count for. */
    public static void entryAdScenario(String placementId, String scenarioId) {

    }
}
