/*
 * ChannelApi.login calls exactly one of these, on the caller's thread; a failure passes code -1.
 */
package com.velvonex.core.callback;

public interface LoginListener {
    void onLoginSuccess(String token);

    void onLoginFail(int code, String msg);
}
