/*
 * Dispatches JSON messages from H5 game JavaScript in a WebView to the channel SDK and the ad
 * layer. Results go back by running a named JavaScript function in the same WebView. postMessage
 * handles asynchronous calls: it runs the action for data.function, and listeners later call
 * onCallback with a JSON envelope of code, message or method, and data. getMessage answers
 * synchronous queries by returning a JSON string directly. Login also installs a logout listener
 * that reports to the fixed function xcMicroLogoutCallback.
 */
package com.velvonex.shell;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.velvonex.ad.AdManager;
import com.velvonex.api.ChannelApi;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.utils.AppManager;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.shell.utils.LogUtil;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandle {
    /**
     * Status codes for the callback envelope, and the only field the page has for telling success
     * from failure.
     */
    private static final int SUCCESS = 200;
    private static final int FAIL = 400;

    private MessageHandle() {

    }

    /**
     * Builds {"code":..,"message":"","data":..}. A null data becomes the string "{}" rather than
     * an object: makeCallbackParams(200, null) gives {"code":200,"message":"","data":"{}"}.
     */
    private static String makeCallbackParams(int code, JSONObject data) {
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            params.put("message", "");
            params.put("data", data == null ? "{}" : data);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Variant for ad playback events that puts "method" in place of the empty message, so one
     * JavaScript callback can tell events apart.
     */
    private static String makeCallbackParams(int code, String method, JSONObject data) {
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            params.put("method", method);
            params.put("data", data == null ? "{}" : data);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return params.toString();
    }

    private static void onCallback(String method, String params, WebView webView) {
        // Posting queues loadUrl onto the WebView's own thread, so listeners on any thread can
        // call this.
        webView.post(() -> {
            LogUtil.d("js callback method is " + method + ", params is " + params);
            // The params JSON is pasted in as a JavaScript literal argument: method cb with params
            // {"code":200} runs cb({"code":200}).
            webView.loadUrl("javascript:" + method + "(" + params + ")");
        });
    }

    private static void setLogoutListener(WebView webView) {
        ChannelApi.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                onCallback("xcMicroLogoutCallback", makeCallbackParams(SUCCESS, null), webView);
            }

            @Override
            public void onLogoutFail() {
                onCallback("xcMicroLogoutCallback", makeCallbackParams(FAIL, null), webView);
            }
        });
    }

    private static void login(String callback, WebView webView) {
        // The logout listener is replaced on every login and bound to this WebView, so logout
        // results go to the page that logged in last.
        setLogoutListener(webView);
        ChannelApi.getInstance().login(new LoginListener() {
            @Override
            public void onLoginSuccess(String token) {
                LogUtil.d("H5game login success, token is " + token);
                try {
                    JSONObject body = new JSONObject();
                    // The channel token reaches the page as authorize_code. On failure the
                    // channel's code and message are dropped and only FAIL is sent.
                    body.put("authorize_code", token);
                    onCallback(callback, makeCallbackParams(SUCCESS, body), webView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFail(int code, String msg) {
                onCallback(callback, makeCallbackParams(FAIL, null), webView);
            }
        });
    }

    /**
     * Hands the page's server login result to the channel SDK. A missing field throws
     * JSONException, which postMessage catches, and no callback is sent.
     */
    private static void onLoginResponse(JSONObject body) throws JSONException {
        UserInfo userInfo = new UserInfo();
        userInfo.setAccessToken(body.getString("access_token"));
        userInfo.setUserId(body.getString("user_id"));
        userInfo.setUniqueId(body.getString("unique_id"));
        ChannelApi.getInstance().onLoginResponse(userInfo);
    }

    private static void logout() {
        ChannelApi.getInstance().logout();
    }

    /**
     * roleType is 1 for enterService, 2 for createRole and 3 for updateLevel, as passed from
     * postMessage. Numeric fields arrive as strings and are parsed here, so a non-numeric value
     * throws NumberFormatException, which postMessage does not catch. career_level maps to rebirth
     * level, server_at to server start time and fight to combat power.
     */
    private static void uploadRoleInfo(int roleType, JSONObject body) throws JSONException {
        Role role = new Role();
        role.setServerId(body.getString("server_id"));
        role.setServerName(body.getString("server_name"));
        role.setRoleId(body.getString("role_id"));
        role.setRoleName(body.getString("role_name"));
        role.setRoleLevel(Integer.parseInt(body.getString("role_level")));
        role.setRebirthLevel(Integer.parseInt(body.getString("career_level")));
        role.setVipLevel(Integer.parseInt(body.getString("vip_level")));
        role.setBalance(Integer.parseInt(body.getString("balance")));
        role.setPartyName(body.getString("party_name"));
        role.setRoleCreateTime(Long.parseLong(body.getString("role_create_time")));
        role.setRoleUpdateTime(Long.parseLong(body.getString("role_update_time")));
        role.setSpecificServerId(body.getString("specific_server_id"));
        role.setServerStartTime(Integer.parseInt(body.getString("server_at")));
        role.setCombatPower(Long.parseLong(body.getString("fight")));
        ChannelApi.getInstance().uploadRoleInfo(role, roleType);
    }

    /**
     * A missing key throws JSONException before the channel pay call, so the callback is never
     * called in that case. total and product_count must be numeric strings.
     */
    private static void pay(String callback, JSONObject body, WebView webView) throws JSONException {
        Order order = new Order();
        order.setMoney(Integer.parseInt(body.getString("total")));
        order.setCpOrderId(body.getString("out_number"));
        order.setProductId(body.getString("product_id"));
        order.setProductName(body.getString("product_name"));
        order.setProductCount(Integer.parseInt(body.getString("product_count")));
        order.setProductDescription(body.getString("product_desc"));
        order.setNotifyUrl(body.getString("notify"));
        order.setPayExtraData(body.getString("extend"));
        ChannelApi.getInstance().pay(order, new PayListener() {
            @Override
            public void paySuccess(String channelOrderId) {
                onCallback(callback, makeCallbackParams(SUCCESS, null), webView);
            }

            @Override
            public void payFail() {
                onCallback(callback, makeCallbackParams(FAIL, null), webView);
            }
        });
    }

    private static void showPrivacy() {
        ChannelApi.getInstance().showPrivacy();
    }

    private static void initAd(String callback, WebView webView) {
        AdManager.init(AppManager.getInstance().getContext(), new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String rewardNo) {
                LogUtil.d("onRewardVideoAutoLoaded, placementId is " + rewardNo);
                try {
                    JSONObject body = new JSONObject();
                    body.put("placementId", rewardNo);
                    onCallback(callback, makeCallbackParams(SUCCESS, body), webView);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onRewardVideoAutoLoadFail(String rewardNo, AdError adError) {
                LogUtil.d("onRewardVideoAutoLoadFail, placementId is " + rewardNo + "， adError is" + adError);
                try {
                    JSONObject body = new JSONObject();
                    body.put("placementId", rewardNo);
                    onCallback(callback, makeCallbackParams(FAIL, body), webView);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private static void showRewardVideoAd(String callback, JSONObject body, WebView webView) {
        // optString returns "" when reward_no is absent, and AdManager then reports a play failure
        // unless "" is a key in the config.
        String rewardNo = body.optString("reward_no");
        // The WebView's context is passed because showing the ad casts it to an Activity.
        AdManager.showRewardVideoAd(webView.getContext(), rewardNo, new ATRewardVideoAutoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // Every event, play failure included, is sent with code SUCCESS, so the page must
                // read the method field to tell events apart.
                onCallback(callback, makeCallbackParams(SUCCESS, "onRewardedVideoAdPlayStart", null), webView);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                onCallback(callback, makeCallbackParams(SUCCESS, "onRewardedVideoAdPlayEnd", null), webView);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                onCallback(callback, makeCallbackParams(SUCCESS, "onRewardedVideoAdPlayFailed", null), webView);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                onCallback(callback, makeCallbackParams(SUCCESS, "onRewardedVideoAdClosed", null), webView);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                onCallback(callback, makeCallbackParams(SUCCESS, "onRewardedVideoAdPlayClicked", null), webView);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                onCallback(callback, makeCallbackParams(SUCCESS, "onReward", null), webView);
            }
        });
    }

    /**
     * Returns {"notch_screen_height":N}, or "" if building the JSON fails.
     */
    private static String getNotchScreenHeight(WebView webView) {
        try {
            int height = ChannelApi.getInstance().getNotchScreenHeight(webView.getContext());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("notch_screen_height", height);
            LogUtil.d("getNotchScreenHeight, data is " + jsonObject.toString());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Synchronous counterpart of postMessage whose result goes straight back to the JavaScript
     * caller. An unknown function throws IllegalStateException, which escapes because only
     * JSONException is caught. Malformed JSON returns "".
     */
    public static String getMessage(String message, WebView webView) {
        try {
            JSONObject data = new JSONObject(message).getJSONObject("data");
            String function = data.getString("function");
            // the message must carry a body even though it is not read here
            data.getJSONObject("body");
            switch (function) {
                case "getNotchScreenHeight":
                    return getNotchScreenHeight(webView);
                default:
                    throw new IllegalStateException("getMessage, Unexpected function: " + function);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Expects {"data":{"function":..,"body":{..},"callback":..}}. All three fields are required
     * even for functions that ignore body or callback, and a missing one stops dispatch through
     * JSONException. Unknown functions are logged and ignored.
     */
    public static void postMessage(String message, WebView webView) {
        try {
            JSONObject data = new JSONObject(message).getJSONObject("data");
            String function = data.getString("function");
            JSONObject body = data.getJSONObject("body");
            String callback = data.getString("callback");
            switch (function) {
                case "login":
                    login(callback, webView);
                    break;
                case "loginRsp":
                    onLoginResponse(body);
                    break;
                case "logout":
                    logout();
                    break;
                case "enterService":
                    uploadRoleInfo(1, body);
                    break;
                case "createRole":
                    uploadRoleInfo(2, body);
                    break;
                case "updateLevel":
                    uploadRoleInfo(3, body);
                    break;
                case "pay":
                    pay(callback, body, webView);
                    break;
                case "showPrivacy":
                    showPrivacy();
                    break;
                case "initAd":
                    initAd(callback, webView);
                    break;
                case "showRewardVideoAd":
                    showRewardVideoAd(callback, body, webView);
                    break;
                default:
                    LogUtil.e("postMessage, Unexpected function: " + function);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
