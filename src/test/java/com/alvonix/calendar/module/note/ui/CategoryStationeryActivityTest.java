/*
 * Opens CategoryStationeryActivity with a category extra and checks its title and its error state
 * when its network load cannot connect. Setup runs RxJava IO work on the calling thread. It then
 * points the default proxy at a local MockWebServer and shuts that server down, so requests fail
 * without reaching any real host. Teardown restores the previous proxy and resets the Rx hooks.
 */
package com.alvonix.calendar.module.note.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.note.data.NoteStationeryCategory;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ProxySelector;

/**
 * A stationery category's page, opened as the stationery shop opens it: titled with the
 * category's name, and with the stationery server out of reach (a closed local server in its
 * place) it swaps its loading indicator for the error view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class CategoryStationeryActivityTest {

    /**
     * The default ProxySelector that routeTo hands back, kept so teardown can restore the JVM-wide
     * setting; otherwise later tests in the same JVM would still be routed at the dead port.
     */
    private ProxySelector systemProxies;

    @Before
    public void runRxInlineAgainstAClosedLocalServer() throws IOException {
        // Trampoline runs IO-scheduled Rx work synchronously on the test thread, so the failed
        // load has already happened when the main looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        MockWebServer server = new MockWebServer();
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
        // Shutting the server down after routing leaves nothing listening, so connections through
        // the proxy fail.
        server.shutdown();
    }

    @After
    public void reset() {
        ProxySelector.setDefault(systemProxies);
        // Both plugin sets are reset so the trampoline hook does not leak into other tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void anUnreachableServerShowsTheErrorView() {
        NoteStationeryCategory category = new NoteStationeryCategory();
        category.setCid(7);
        category.setCname("节日");
        CategoryStationeryActivity activity = Robolectric.buildActivity(CategoryStationeryActivity.class,
                new Intent().putExtra("stationery_category", category)
                        .putExtra(CategoryStationeryActivity.EXTRA_IS_FROM_EDIT_PAGER, false))
                .setup().get();
        // Lets the callbacks posted to the main thread run before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("节日", activity.getTitle().toString());
        // The error view must be shown and the loading indicator gone; both together prove the
        // failure path replaced the loading state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }
}
