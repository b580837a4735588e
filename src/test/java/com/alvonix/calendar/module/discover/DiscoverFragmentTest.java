package com.alvonix.calendar.module.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.remind.ringtone.RingtoneJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The discover tab (the game list over the news flow) as the main screen holds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class DiscoverFragmentTest {

    private static WebView openGameList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoverFragment discover = DiscoverFragment.newInstance();
        main.getFragmentManager().beginTransaction().add(R.id.mViewPager, discover).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return discover.getView().findViewById(R.id.discover_tab_game_webview);
    }

    @Test
    public void gameListLoadsOverHttpsWithNoMixedContent() {
        WebView games = openGameList();
        assertEquals("https://picture.cloud.example/app/web/game_list/game_list.html",
                shadowOf(games).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, games.getSettings().getMixedContentMode());
    }

    @Test
    public void onlyTheGameListPageGetsTheSessionToken() {
        AccountManager2.setToken("session-1");
        WebView games = openGameList();
        RingtoneJsBridge bridge = (RingtoneJsBridge) shadowOf(games).getJavascriptInterface("android");
        WebViewClient client = shadowOf(games).getWebViewClient();

        client.onPageStarted(games, shadowOf(games).getLastLoadedUrl(), null);
        assertEquals("session-1", bridge.jsGetToken());
        client.onPageStarted(games, "https://elsewhere.test/page.html", null);
        assertEquals("", bridge.jsGetToken());
    }
}
