package com.android.newsflow.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import com.android.newsflow.data.DataManager;
import com.android.newsflow.home.news.NewsItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The headline tab as the calendar's pages build it: the news flow starts its environment,
 * loads the channel categories from its assets while the servers are out of reach, and shows
 * them until it is detached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsFlowTest {

    @Test
    public void headlineTabLoadsTheAssetCategories() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The location client signs its requests with the package's certificate.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.signatures = new Signature[]{new Signature("3082")};
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        NewsFlow.initEnvironment(activity.getApplication());
        NewsFlow flow = new NewsFlow.NewsFlowBuilder(activity, container).setUpdateStatusBar(false).build();
        flow.onResume();

        List<NewsItem> categories = DataManager.getInstance().getAdController().getVisibleCategories();
        for (int i = 0; i < 100 && categories.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            categories = DataManager.getInstance().getAdController().getVisibleCategories();
        }
        boolean recommended = false;
        for (NewsItem item : categories) {
            if ("__all__".equals(item.getCategory()) && "toutiao".equals(item.getChannel())) {
                recommended = "推荐".equals(item.getName());
            }
        }
        assertTrue(recommended);
        assertFalse(flow.handleBackPressed());

        flow.onPause();
        flow.onDetach();
        NewsFlow.clearEnvironment();
    }
}
