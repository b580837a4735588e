package com.alvonix.calendar.module.follow.more;

import static com.alvonix.calendar.ViewTexts.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.bean.RecommendTab;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.util.ArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The "more" pages: a follow category's page shows its name and its grid of followables (the
 * retry view with the server out of reach); a star's works page opens on the tab of the tapped
 * kind; the stars' pages list in each tab the stars of the tab's own tag; with no follows, the
 * user's follows page shows its empty page, whose button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class FollowMorePagesTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void categoryPageShowsItsGridAndWorksPageOpensOnItsTab() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FollowMoreActivity.start(from, 3, "热门电影");
        Intent intent = shadowOf(from).getNextStartedActivity();
        FollowMoreActivity more = Robolectric.buildActivity(FollowMoreActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = more.findViewById(R.id.toolbar);
        assertEquals("热门电影", toolbar.getTitle().toString());
        Fragment list = more.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(list instanceof FollowFragment);
        RecyclerView grid = list.getView().findViewById(R.id.recycler_view);
        assertNotNull(grid.getLayoutManager());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.empty_layout).getVisibility());

        ArrayList<RecommendTab> tabs = new ArrayList<>();
        tabs.add(new RecommendTab(7, "MV"));
        tabs.add(new RecommendTab(4, "电视剧"));
        tabs.add(new RecommendTab(3, "电影"));
        AlbumMorePagerActivity.start(from, 4, "作品", 88, tabs);
        intent = shadowOf(from).getNextStartedActivity();
        AlbumMorePagerActivity works = Robolectric.buildActivity(AlbumMorePagerActivity.class, intent).setup().get();
        ViewPager pager = works.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void eachStarTabListsItsOwnTagsStars() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String line = request.getRequestLine();
                if (line.contains("/calendar/getcategory?resource_id=2 ")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":["
                            + "{\"category_id\":201,\"category_name\":\"内地\"},{\"category_id\":202,\"category_name\":\"港台\"}]}");
                }
                String name = line.contains("category_id=201&") ? "张一山" : line.contains("category_id=202&") ? "刘德华" : null;
                return name == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody("{\"errno\":0,\"data\":[{\"follow_id\":1,\"name\":\"" + name + "\"}]}");
            }
        });
        server.start();
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            FollowPagerActivity.start(from, 2, "热门明星");
            Intent intent = shadowOf(from).getNextStartedActivity();
            FollowPagerActivity pages = Robolectric.buildActivity(FollowPagerActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = pages.findViewById(R.id.mViewPager);
            assertEquals(2, pager.getAdapter().getCount());
            pager.setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            View window = pages.getWindow().getDecorView();
            assertTrue(hasText(window, "张一山"));
            assertTrue(hasText(window, "刘德华"));
        } finally {
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }

    @Test
    public void myFollowsWithNoneShowTheEmptyPageWhoseButtonCloses() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getRequestLine().contains("/calendar/recommandpage")
                        ? new MockResponse().setBody("{\"errno\":0,\"data\":{}}") : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            FollowPagerActivity.start(from, -1, "我的关注");
            Intent intent = shadowOf(from).getNextStartedActivity();
            FollowPagerActivity pages = Robolectric.buildActivity(FollowPagerActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View empty = pages.findViewById(R.id.empty_follow_layout);
            assertEquals(View.VISIBLE, empty.getVisibility());
            empty.findViewById(R.id.subscribe_btn).performClick();
            assertTrue(pages.isFinishing());
        } finally {
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }
}
