package com.vallavan.lib.leto.api.adpush.dialog;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.api.adext.FeedAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The push ad view hosting the feed ad that its container loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushAdViewTest {

    @Test
    public void aLoadedFeedAdShowsInTheView() {
        Application app = RuntimeEnvironment.getApplication();
        PushAdView view = new PushAdView(app, null, 0);
        ApiContainer apiContainer = ReflectionHelpers.getField(view, "apiContainer");
        FeedAd feedAd = new FeedAd(apiContainer);
        FeedAdView adView = new FeedAdView(app);
        ReflectionHelpers.setField(feedAd, "view", adView);
        Map<Integer, FeedAd> feedAds = ReflectionHelpers.getField(apiContainer, "feedAds");
        feedAds.put(feedAd.getAdId(), feedAd);
        view.onApiSuccess(ApiContainer.ApiName.LOAD_FEED_AD, feedAd.getAdId());
        assertSame(view, adView.getParent());
    }
}
