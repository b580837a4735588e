package com.android.newsflow.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.android.newsflow.cloudcontrol.CloudControlLoader;
import com.android.newsflow.cloudcontrol.CloudLoadListener;
import com.android.newsflow.cloudcontrol.category.CategoryProxy;
import com.android.newsflow.data.DataManager;
import com.android.newsflow.home.news.NewsItem;
import com.android.newsflowcore.R;
import com.android.utility.litepal.tablemanager.Connector;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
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
 * them until it is detached; five seconds after the start it checks the cloud-control versions.
 * Its tab strip's plus, at the strip's end, opens the channel settings, whose back arrow closes them.
 * A channel tapped out of the shown ones and then tapped in the more list is shown again.
 * The server's skip-detail answer is reported to the loader's listeners as an update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsFlowTest {
    static NewsFlow startNewsFlow(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The location client signs its requests with the package's certificate.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.signatures = new Signature[]{new Signature("3082")};
        // A device has an Android id, which the news list request sends; Robolectric's has none.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        NewsFlow.initEnvironment(activity.getApplication());
        NewsFlow flow = new NewsFlow.NewsFlowBuilder(activity, container).setUpdateStatusBar(false).build();
        flow.onResume();
        return flow;
    }

    @Test
    public void headlineTabLoadsTheAssetCategories() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFlow flow = startNewsFlow(activity);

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

    @Test
    public void cloudControlChecksTheBundledVersionsFiveSecondsAfterTheStart() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFlow flow = startNewsFlow(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 100 && DataManager.getInstance().getVersionName(0) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The version check reads the bundled cloud-control file on the loaders' shared thread,
        // which lives on for the category loader that the check starts.
        assertEquals("1", DataManager.getInstance().getVersionName(0));
        assertTrue(CloudControlLoader.dataLoaderThread.isAlive());
        flow.onPause();
        flow.onDetach();
        NewsFlow.clearEnvironment();
    }

    @Test
    public void aSkipDetailAnswerFromTheServerIsReportedAsAnUpdate() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFlow flow = startNewsFlow(activity);
        waitForThePlus(activity);
        final StringBuilder calls = new StringBuilder();
        CloudControlLoader skipDetail = DataManager.getInstance().getTopicController();
        skipDetail.addListener(new CloudLoadListener() {
            public void onLoadStart() { calls.append("start "); }
            public void onLoadSuccess() { calls.append("loaded "); }
            public void onLoadError() { calls.append("error "); }
            public void onUpdateSuccess() { calls.append("updated "); }
            public void onUpdateError() { calls.append("not updated "); }
        });
        skipDetail.updateData("{\"errno\":10000,\"data\":{\"path\":\"1\"}}");
        for (int i = 0; i < 100 && calls.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("updated ", calls.toString());
        flow.onPause();
        flow.onDetach();
        NewsFlow.clearEnvironment();
    }

    @Test
    public void categoriesThatDoNotFitTheFullDatabaseAreNotCountedAsInserted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFlow flow = startNewsFlow(activity);
        waitForThePlus(activity);
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        for (int i = 0; i < 4; i++) {
            ContentValues cv = new ContentValues();
            cv.put("name", new String(new char[20000]).replace('\0', '新'));
            cv.put("category", "c" + i);
            rows.add(cv);
        }
        SQLiteDatabase db = Connector.getWritableDatabase();
        long size = db.getMaximumSize();
        // A full disk: the database gets no page more.
        db.setMaximumSize(1);
        try {
            Method insertRows = CategoryProxy.class.getDeclaredMethod("insertRows", String.class, ArrayList.class);
            insertRows.setAccessible(true);
            assertEquals(0L, insertRows.invoke(DataManager.getInstance().getAdController(),
                    "homenewscategoryinfonewtable", rows));
        } finally {
            db.setMaximumSize(size);
        }
        flow.onPause();
        flow.onDetach();
        NewsFlow.clearEnvironment();
    }

    /** The categories arrive on the loaders' thread; the strip's plus shows once they are in. */
    private static void waitForThePlus(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && activity.findViewById(R.id.plus_indicator) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void plusOpensTheChannelSettingsAndBackClosesThem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFlow flow = startNewsFlow(activity);
        waitForThePlus(activity);
        View plus = activity.findViewById(R.id.plus_indicator);
        View tabs = activity.findViewById(R.id.mv_tabs_container);
        assertTrue(plus.getWidth() > 0 && plus.getHeight() > 0 && plus.getLeft() >= tabs.getRight());

        plus.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View back = activity.findViewById(R.id.back_arrow);
        GridView channels = (GridView) activity.findViewById(R.id.category_settings_grid_main);
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0);
        assertTrue(channels.getChildCount() > 4 && channels.getChildAt(1).getHeight() > 0);
        back.performClick();
        assertNull(activity.findViewById(R.id.back_arrow));
        flow.onPause();
        flow.onDetach();
        NewsFlow.clearEnvironment();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aChannelTakenOutAndTappedInTheMoreListIsShownAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFlow flow = startNewsFlow(activity);
        waitForThePlus(activity);
        activity.findViewById(R.id.plus_indicator).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView shown = (GridView) activity.findViewById(R.id.category_settings_grid_main);
        GridView more = (GridView) activity.findViewById(R.id.category_settings_grid_more);
        int count = shown.getCount();
        Object channel = shown.getItemAtPosition(1);

        shown.performItemClick(shown.getChildAt(1), 1, shown.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count - 1, shown.getCount());
        assertEquals(channel, more.getItemAtPosition(0));
        more.performItemClick(more.getChildAt(0), 0, more.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, shown.getCount());
        assertEquals(channel, shown.getItemAtPosition(count - 1));
        assertEquals(0, more.getCount());
        flow.onPause();
        flow.onDetach();
        NewsFlow.clearEnvironment();
    }
}
