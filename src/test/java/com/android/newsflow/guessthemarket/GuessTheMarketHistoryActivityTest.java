package com.android.newsflow.guessthemarket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvonix.calendar.ShadowSignedPackageManager;
import com.android.newsflow.JsBridge;
import com.android.newsflow.setting.BrowserSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The guess-the-market history, opened by the guess-the-market page at a URL of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class GuessTheMarketHistoryActivityTest {

    @Test
    public void onlyPagesOfTheGuessTheMarketHostGetTheToken() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_sso_token", "sso-1").commit();
        BrowserSetting.getInstance().setGuessTheMarketUrl("https://guess.news.test/market/home.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuessTheMarketHistoryActivity.class)
                .putExtra("url", "https://guess.news.test/market/history.html");
        GuessTheMarketHistoryActivity activity = Robolectric.buildActivity(GuessTheMarketHistoryActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("NewsFlowJsBridge");
        WebViewClient client = shadowOf(page).getWebViewClient();

        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        assertEquals("sso-1", bridge.getToken());
        client.onPageStarted(page, "https://elsewhere.test/page.html", null);
        assertEquals("null", bridge.getToken());
    }
}
