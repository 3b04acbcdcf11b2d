/*
 * Gson fills this from assets/config.json by field name, so the JSON must nest toponParamInfo with
 * appId, appKey and placementIds; MainActivity stores only that inner object in preferences.
 */
package com.velvonex.base.bean;

import com.google.gson.JsonObject;

/** The bundled assets/config.json. */
public class ConfigInfo {
    private ToponParamInfo toponParamInfo;

    public ToponParamInfo getToponParamInfo() {
        return toponParamInfo;
    }

    public static class ToponParamInfo {
        private String appId;
        private String appKey;
        /** Reward number to TopOn placement id. */
        private JsonObject placementIds;

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public JsonObject getPlacementIds() {
            return placementIds;
        }
    }
}
