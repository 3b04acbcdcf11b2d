/*
 * Launches MainActivity under Robolectric and checks the loaded game URL and the MessageHandle
 * bridge; startGame is shared with MessageHandleTest.
 */
package com.velvonex.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static WebView startGame() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // setContentView makes the WebView child 0 of the content frame.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startsTheConfiguredPageWithTheBridge() throws Exception {
        // getView gives the underlying android.webkit.WebView, whose Robolectric shadow records
        // loads and JavaScript interfaces.
        android.webkit.WebView page = (android.webkit.WebView) startGame().getView();
        assertEquals("https://game.example.com/index.html", shadowOf(page).getLastLoadedUrl());

        Object bridge = shadowOf(page).getJavascriptInterface("MessageHandle");
        // Uses reflection because getJavascriptInterface returns Object; this calls
        // JsBridge.getMessage as the page would.
        Object answer = bridge.getClass().getMethod("getMessage", String.class).invoke(bridge,
                "{\"data\":{\"function\":\"getNotchScreenHeight\",\"body\":{}}}");
        // The default display has no cutout, hence 0.
        assertEquals("{\"notch_screen_height\":0}", answer);
    }
}
