/*
 * Synchronous bridge from the game to the channel. Sign-in, payment and role reports call
 * ChannelService directly and answer through the given listener before returning. The only state
 * is the UserInfo that onLoginResponse keeps and logout clears, plus the optional logout listener.
 * Because login keeps nothing, logout can only succeed after the page has reported its sign-in
 * through onLoginResponse.
 */
package com.velvonex.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;

import channel.ChannelService;

/** The game's way to the channel: sign-in, logout, role reports, payment and the privacy page. */
public class ChannelApi {
    private static final ChannelApi INSTANCE = new ChannelApi();
    private static final Gson GSON = new Gson();
    /**
     * When unset, logout still clears the user but tells no one.
     */
    private LogoutListener logoutListener;
    private UserInfo userInfo;

    private ChannelApi() {

    }

    public static ChannelApi getInstance() {
        return INSTANCE;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void login(LoginListener loginListener) {
        String code = ChannelService.signIn();
        // Only null counts as failure; any other answer, even an empty string, is passed on as the
        // token.
        if (code == null) {
            loginListener.onLoginFail(-1, "channel sign-in failed");
        } else {
            loginListener.onLoginSuccess(code);
        }
    }

    public void onLoginResponse(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void logout() {
        // Read before clearing, so two logouts in a row give success, then fail.
        boolean signedIn = userInfo != null;
        userInfo = null;
        if (logoutListener == null) {
            return;
        }
        if (signedIn) {
            logoutListener.onLogoutSuccess();
        } else {
            logoutListener.onLogoutFail();
        }
    }

    /** type: 1 entered a server, 2 created the role, 3 levelled up. */
    public void uploadRoleInfo(Role role, int type) {
        // Keys are Role's field names, and Gson leaves out null strings; a level-up report ends
        // with "type":3.
        JsonObject report = GSON.toJsonTree(role).getAsJsonObject();
        report.addProperty("type", type);
        ChannelService.reportRole(report.toString());
    }

    public void pay(Order order, PayListener payListener) {
        String channelOrderId = ChannelService.pay(GSON.toJson(order));
        if (channelOrderId == null) {
            payListener.payFail();
        } else {
            payListener.paySuccess(channelOrderId);
        }
    }

    public void showPrivacy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MetaInfo.readStringValue("VELVONEX_PRIVACY_URL")));
        // The stored context is the application context, and starting an activity from a
        // non-activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppManager.getInstance().getContext().startActivity(intent);
    }

    /** The height in pixels of the display cutout at the top of the screen, 0 where there is none. */
    public int getNotchScreenHeight(Context context) {
        DisplayCutout cutout = context.getSystemService(WindowManager.class).getDefaultDisplay().getCutout();
        // getCutout gives null on a display without a cutout, hence 0; a cutout with a top inset
        // of 84 answers 84.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
