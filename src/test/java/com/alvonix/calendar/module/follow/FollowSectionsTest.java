package com.alvonix.calendar.module.follow;

import static com.alvonix.calendar.ViewsOfType.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.homepage.ui.view.RemindCustomContainer;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.calendar.recommend.BaseRecommendPage;
import com.alvonix.calendar.module.calendar.recommend.RecommendPageCache;
import com.alvonix.calendar.module.calendar.recommend.RecommendPageFactory;
import com.alvonix.calendar.module.calendar.recommend.page.MainStarPage;
import com.alvonix.calendar.module.follow.more.CategoryTab;
import com.alvonix.calendar.module.follow.more.FollowPagerActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The recommend tab's home page with its lists from a local server: its TV and variety rows
 * lay out with their posters, and the star section shows its header, whose "more" opens the
 * stars' pages. A film's buy-ticket button opens its booking page. A film's reminder offers a
 * custom time whose picker has its buttons. The home page, as a tab of the star pager, still
 * takes follow changes when it comes back after its tab was swiped two tabs away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class FollowSectionsTest {
    private MockWebServer server;
    private ProxySelector systemProxies;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestLine().contains("/calendar/homepage?")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{"
                            + "\"star\":{\"category_id\":2,\"name\":\"热门明星\",\"tags\":[{\"follow_id\":11,\"name\":\"张一山\"}]},"
                            + "\"movie\":{\"category_id\":3,\"name\":\"热门电影\",\"tags\":[{\"follow_id\":12,\"name\":\"流浪地球\","
                            + "\"action\":2,\"book_url\":\"http://localhost/ticket\",\"playurl\":\"http://localhost/play\"}]},"
                            + "\"tv\":{\"category_id\":4,\"name\":\"热门电视剧\",\"tags\":[{\"follow_id\":13,\"name\":\"山海情\"}]},"
                            + "\"variety\":{\"category_id\":5,\"name\":\"热门综艺\",\"tags\":[{\"follow_id\":14,\"name\":\"向往的生活\"}]}}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
    }

    @After
    public void tearDown() throws Exception {
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
        RxJavaPlugins.reset();
    }

    private RecyclerView openHomePage() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseRecommendPage page = RecommendPageFactory.create(RecommendPageFactory.TYPE_HOME, host, null);
        host.setContentView(page.getContentView());
        page.initData();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(R.id.recommend_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return list;
    }

    @Test
    public void tvAndVarietyRowsShowWithTheirPosters() {
        RecyclerView list = openHomePage();
        View tvRow = (View) find(list, TextView.class, "山海情").getParent();
        View varietyRow = (View) find(list, TextView.class, "向往的生活").getParent();
        assertTrue(tvRow.findViewById(R.id.tv_poster).getHeight() > 0);
        assertTrue(varietyRow.findViewById(R.id.poster).getHeight() > 0);
        assertNotNull(find(list, TextView.class, "热门电视剧"));
    }

    @Test
    public void starHeaderOpensTheStarsMorePage() {
        RecyclerView list = openHomePage();
        View header = (View) find(list, TextView.class, "热门明星").getParent();
        header.findViewById(R.id.more).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FollowPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("热门明星", next.getStringExtra("title"));
        assertNotNull(find(header, TextView.class, "换一换"));
    }

    @Test
    public void aFilmsBuyTicketButtonOpensItsBookingPage() {
        RecyclerView list = openHomePage();
        View filmRow = (View) find(list, TextView.class, "流浪地球").getParent();
        filmRow.findViewById(R.id.book_ticket).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost/ticket", next.getStringExtra(PlayActivity.EXTRA_URL));
    }

    @Test
    public void aFilmsCustomRemindTimeHasItsPickerButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemindCustomContainer remind = activity.getLayoutInflater()
                .inflate(R.layout.item_home_page_film_description_section, null)
                .findViewById(R.id.remind_container);
        Movie movie = new Movie();
        movie.setStatus(1);
        movie.setFollowId(12);
        movie.setName("流浪地球");
        movie.setShowTime("2027-02-05");
        remind.setEventInfo(movie);
        remind.performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 720, sheet.getMeasuredHeight());
        ViewGroup rows = sheet.findViewById(R.id.custom_remind_list);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.time_confirm_button);
        assertEquals("确定", confirm.getText().toString());
    }

    @Test
    public void eachPageBackInTheStarPagerStillTakesFollowChanges() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        MainStarPage stars = (MainStarPage) RecommendPageFactory.create(RecommendPageFactory.TYPE_MAIN_STAR, host, null);
        host.setContentView(stars.getContentView());
        List<CategoryTab> tabs = new ArrayList<>();
        int[] ids = {RecommendPageFactory.TYPE_HOME, RecommendPageFactory.TYPE_MOVIE_LIST,
                RecommendPageFactory.TYPE_SECTION_4, RecommendPageFactory.TYPE_SECTION_5,
                RecommendPageFactory.TYPE_GENERIC_1, RecommendPageFactory.TYPE_GENERIC_2};
        for (int id : ids) {
            CategoryTab tab = new CategoryTab();
            tab.categoryId = id;
            tab.categoryName = "tab" + id;
            tabs.add(tab);
        }
        stars.showTabs(tabs);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = host.findViewById(R.id.mViewPager);

        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("tab " + i, EventBus.getDefault().isRegistered(RecommendPageCache.getInstance().getPage(ids[i])));
        }
    }
}
