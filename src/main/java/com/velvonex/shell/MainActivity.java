/*
 * Starts the H5 game. onCreate gives AppManager its context, copies the TopOn parameters from
 * assets/config.json into preferences, then shows a JavaScript-enabled WebView with the bridge
 * attached and loads the manifest's game URL.
 */
package com.velvonex.shell;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** Hosts the H5 game page; the page talks to the shell through the MessageHandle JavaScript interface. */
public class MainActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, because SharedPreferencesHelper and MetaInfo below read the
        // context it stores.
        AppManager.getInstance().init(this);
        try (Reader reader = new InputStreamReader(getAssets().open("config.json"), StandardCharsets.UTF_8)) {
            ConfigInfo configInfo = new Gson().fromJson(reader, ConfigInfo.class);
            // config.json needs a toponParamInfo object, since putObject calls getClass on its
            // argument and a null would throw.
            SharedPreferencesHelper.putObject(configInfo.getToponParamInfo());
        } catch (IOException e) {
            // A missing or unreadable file is only printed; the page still loads, but no ad
            // parameters are stored.
            e.printStackTrace();
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before loadUrl so the first page load already sees window.MessageHandle.
        webView.addJavascriptInterface(new JsBridge(), "MessageHandle");
        setContentView(webView);
        webView.loadUrl(MetaInfo.readStringValue("VELVONEX_GAME_URL"));
    }

    public class JsBridge {
        /**
         * Without this annotation the page cannot call the method.
         */
        @JavascriptInterface
        public void postMessage(String message) {
            MessageHandle.postMessage(message, webView);
        }

        @JavascriptInterface
        public String getMessage(String message) {
            return MessageHandle.getMessage(message, webView);
        }
    }
}
