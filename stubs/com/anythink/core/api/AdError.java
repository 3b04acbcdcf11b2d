package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) ad SDK: why an ad failed. */
public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "AdError{desc=" + desc + "}";
    }
}
