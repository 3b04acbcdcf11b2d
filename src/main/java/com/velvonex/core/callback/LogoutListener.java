/*
 * ChannelApi.logout calls success if a UserInfo was kept, and fail otherwise.
 */
package com.velvonex.core.callback;

public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutFail();
}
