/*
 * Signed-in user as the page reports it. It has no getters, and ChannelApi only checks whether one
 * is kept when logout runs.
 */
package com.velvonex.base.bean;

public class UserInfo {
    private String accessToken;
    private String userId;
    private String uniqueId;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
