package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) ad SDK: the ad that an event is about. */
public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
