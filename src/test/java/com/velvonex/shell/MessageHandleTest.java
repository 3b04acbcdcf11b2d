/*
 * Drives MessageHandle as the page would, through a real MainActivity. postMessage calls are
 * followed by draining the main looper and collecting each javascript: URL the WebView loads as
 * one callback, while getMessage answers directly. ChannelService keeps role reports and the paid
 * flag in static fields, so the tests that depend on them set or clear them first.
 */
package com.velvonex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.view.DisplayCutout;

import com.tencent.smtt.sdk.WebView;
import com.velvonex.base.bean.ConfigInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import channel.ChannelService;

@RunWith(RobolectricTestRunner.class)
public class MessageHandleTest {
    /**
     * Page-side role keys, with every value a string; the report test expects Role's field names
     * instead, e.g. career_level as rebirthLevel and fight as combatPower.
     */
    private static final String ROLE = "{\"server_id\":\"s1\",\"server_name\":\"One\",\"role_id\":\"r9\",\"role_name\":\"Ann\","
            + "\"role_level\":\"12\",\"career_level\":\"2\",\"vip_level\":\"3\",\"balance\":\"50\",\"party_name\":\"Guild\","
            + "\"role_create_time\":\"1700000000\",\"role_update_time\":\"1700000500\",\"specific_server_id\":\"s1a\","
            + "\"server_at\":\"1690000000\",\"fight\":\"123456\"}";
    private static final String ORDER = "{\"total\":\"600\",\"out_number\":\"cp1\",\"product_id\":\"p1\",\"product_name\":\"Gems\","
            + "\"product_count\":\"60\",\"product_desc\":\"60 gems\",\"notify\":\"https://game.example.com/notify\",\"extend\":\"x\"}";

    private WebView webView;
    /**
     * The last URL already counted, so post only reports loads made after it.
     */
    private String lastUrl;

    @Before
    public void start() {
        webView = MainActivityTest.startGame();
        lastUrl = page().getLastLoadedUrl();
    }

    private org.robolectric.shadows.ShadowWebView page() {
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    private static String message(String function, String body) {
        // The body text goes in raw and must be valid JSON; message("login", "{}") gives
        // {"data":{"function":"login","body":{},"callback":"cb"}}.
        return "{\"data\":{\"function\":\"" + function + "\",\"body\":" + body + ",\"callback\":\"cb\"}}";
    }

    /** Posts each message, then answers the javascript: callbacks that the page was given, in order. */
    private List<String> post(String... messages) {
        // Every message is handed over before the looper runs, so work queued by one message can
        // run after the next one arrives.
        for (String message : messages) {
            MessageHandle.postMessage(message, webView);
        }
        List<String> callbacks = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs one task at a time to catch each loadUrl; two identical callbacks in a row count as
        // one, since a URL equal to the last one is skipped.
        while (!looper.isIdle()) {
            looper.runOneTask();
            String url = page().getLastLoadedUrl();
            if (!url.equals(lastUrl)) {
                callbacks.add(url.substring("javascript:".length()));
                lastUrl = url;
            }
        }
        return callbacks;
    }

    private static JSONObject params(String callback) throws JSONException {
        // Takes the text between the first '(' and the final character, so a callback must end in
        // ')'; f({"code":200}) gives {"code":200}.
        return new JSONObject(callback.substring(callback.indexOf('(') + 1, callback.length() - 1));
    }

    @Test
    public void signsInAndOut() throws Exception {
        List<String> login = post(message("login", "{}"));
        assertEquals(1, login.size());
        assertEquals(200, params(login.get(0)).getInt("code"));
        // ChannelService.signIn returns a random UUID, so only non-emptiness is checked.
        assertFalse(params(login.get(0)).getJSONObject("data").getString("authorize_code").isEmpty());

        // A logout with no prior loginRsp finds no user and answers 400.
        List<String> nobody = post(message("logout", "{}"));
        assertTrue(nobody.get(0).startsWith("xcMicroLogoutCallback("));
        assertEquals(400, params(nobody.get(0)).getInt("code"));

        // loginRsp keeps the user, so the logout that follows answers 200.
        List<String> signedIn = post(message("loginRsp", "{\"access_token\":\"t\",\"user_id\":\"u\",\"unique_id\":\"q\"}"),
                message("logout", "{}"));
        assertEquals(200, params(signedIn.get(0)).getInt("code"));
    }

    @Test
    public void reportsTheRoleWithItsType() throws Exception {
        List<String> reports = ChannelService.getRoleReports();
        // The list is static and accumulates across tests.
        reports.clear();
        post(message("enterService", ROLE), message("createRole", ROLE), message("updateLevel", ROLE));
        assertEquals(3, reports.size());
        for (int i = 0; i < 3; i++) {
            JSONObject report = new JSONObject(reports.get(i));
            // enterService, createRole and updateLevel map to types 1, 2 and 3, in posting order.
            assertEquals(i + 1, report.getInt("type"));
            assertEquals("Ann", report.getString("roleName"));
            assertEquals(2, report.getInt("rebirthLevel"));
            assertEquals(123456L, report.getLong("combatPower"));
            assertEquals(1690000000, report.getInt("serverStartTime"));
        }
    }

    @Test
    public void paysOnlyOncePaid() throws Exception {
        // ChannelService.pay answers null until setPaid(true), which comes back to the page as
        // 400.
        ChannelService.setPaid(false);
        assertEquals(400, params(post(message("pay", ORDER)).get(0)).getInt("code"));
        ChannelService.setPaid(true);
        assertEquals(200, params(post(message("pay", ORDER)).get(0)).getInt("code"));
    }

    @Test
    public void showsThePrivacyPage() {
        post(message("showPrivacy", "{}"));
        // ChannelApi starts the page from the application context, so Robolectric records it on
        // the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://game.example.com/privacy.html", intent.getDataString());
    }

    @Test
    public void answersTheNotchHeightOfACutout() {
        String notch = "{\"data\":{\"function\":\"getNotchScreenHeight\",\"body\":{}}}";
        shadowOf(ShadowDisplay.getDefaultDisplay())
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 84, 0, 0), null, null, null, null));
        assertEquals("{\"notch_screen_height\":84}", MessageHandle.getMessage(notch, webView));

        // An unknown function name makes getMessage throw IllegalStateException instead of
        // answering.
        assertThrows(IllegalStateException.class,
                () -> MessageHandle.getMessage("{\"data\":{\"function\":\"shake\",\"body\":{}}}", webView));
    }

    @Test
    public void initAdAnswersEachRewardNumber() throws Exception {
        List<String> loaded = post(message("initAd", "{}"));
        assertEquals(2, loaded.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(200, params(loaded.get(i)).getInt("code"));
            assertEquals(String.valueOf(i + 1), params(loaded.get(i)).getJSONObject("data").getString("placementId"));
        }

        // commit writes synchronously, so the next initAd finds no ad parameters, and its first
        // callback carries 400.
        RuntimeEnvironment.getApplication().getSharedPreferences("velvonex", Context.MODE_PRIVATE).edit()
                .remove(ConfigInfo.ToponParamInfo.class.getName()).commit();
        List<String> none = post(message("initAd", "{}"));
        assertEquals(400, params(none.get(0)).getInt("code"));
    }

    @Test
    public void showsALoadedRewardVideoOnce() throws Exception {
        post(message("initAd", "{}"));
        String show = message("showRewardVideoAd", "{\"reward_no\":\"1\"}");
        // Both shows go out before the looper runs. The first removes the placement from
        // ATRewardVideoAutoAd's ready set and only queues its reload, so when the second is
        // handled nothing is ready, and the test expects the toast instead.
        List<String> events = post(show, show);
        List<String> methods = new ArrayList<>();
        // Only the first four callbacks are the show events, fired in this order.
        for (String event : events.subList(0, 4)) {
            methods.add(params(event).getString("method"));
        }
        assertEquals(List.of("onRewardedVideoAdPlayStart", "onReward", "onRewardedVideoAdPlayEnd", "onRewardedVideoAdClosed"),
                methods);
        // ToastUtil posts the toast to the main looper, which post has already drained.
        assertEquals("视频加载中，请稍后再试", ShadowToast.getTextOfLatestToast());

        // A reward number that the test config doesn't list fails with
        // onRewardedVideoAdPlayFailed.
        List<String> unknown = post(message("showRewardVideoAd", "{\"reward_no\":\"9\"}"));
        assertEquals("onRewardedVideoAdPlayFailed", params(unknown.get(0)).getString("method"));
    }
}
