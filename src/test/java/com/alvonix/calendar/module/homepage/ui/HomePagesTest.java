package com.alvonix.calendar.module.homepage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.data.homepage.StarResource;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.widget.picker.TimeWheelNoDay;
import com.alvonix.calendar.widget.picker.WheelView;
import com.google.gson.Gson;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A film's page as a film card opens it: with the page server out of reach it shows the retry
 * view; the film's details, once loaded, fill the header and list the follow and summary
 * sections, the summary with the film's description. A TV series' page lists its summary,
 * episodes and recommendations. With a local server's answer, a film's page shows the film's
 * type, date and director, and both star pages show their header with the star's birthday.
 * A star page opened by a link that names the star but no category opens on that star; a
 * star page opens with a tab of a type it does not know. A TV page opened by a link, for a
 * signed-in user, goes back to the main screen.
 * On a 360x640 dp phone the taps of these pages reach their jobs: the star page's back arrow,
 * a star's works (a song to play, an MV's play icon), the unfollow sheet's cancel, and the TV
 * page's episode header opening and closing the episode groups, and its reminder row saving a
 * picked time (kept when a later pick is cancelled), its 更新时提醒 tick saving the update day's
 * hour, a followed show's 已订阅 button asking to unsubscribe; a film's reminder choice saves the
 * release day's hour that it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class HomePagesTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    private MockWebServer server;
    private ProxySelector systemProxies;

    @After
    public void resetRx() throws Exception {
        RxJavaPlugins.reset();
        if (server != null) {
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
        }
    }

    /**
     * A local server giving each body to the requests whose line holds the path before it (the
     * first that matches), 404 to others.
     */
    private void serve(final String... pathsAndBodies) throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (int i = 0; i < pathsAndBodies.length; i += 2) {
                    if (request.getRequestLine().contains(pathsAndBodies[i])) {
                        return new MockResponse().setBody(pathsAndBodies[i + 1]);
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void filmPageShowsTheRetryViewThenTheLoadedFilm() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MoviePageActivity.start(from, 1201, 3, "test");
        Intent intent = shadowOf(from).getNextStartedActivity();
        MoviePageActivity page = Robolectric.buildActivity(MoviePageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1201, page.getTagId());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.app_bar).getVisibility());

        StarRecentInfo info = new StarRecentInfo();
        info.setFollowId(1201);
        info.setCategoryId(3);
        info.setName("流浪地球");
        info.setDescription("太阳即将毁灭");
        StarResource summary = new StarResource();
        summary.setResourceId(993);
        ArrayList<ResourceItem> items = new ArrayList<>();
        ResourceItem item = new ResourceItem();
        item.setDescription("人类带着地球逃离太阳系");
        items.add(item);
        summary.setResourceItemList(items);
        ArrayList<StarResource> resources = new ArrayList<>();
        resources.add(summary);
        info.setResources(resources);
        page.bindStarInfo(info);
        page.setLoading(false);

        assertEquals("流浪地球", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.app_bar).getVisibility());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 3000);
        assertTrue(list.getAdapter().getItemCount() >= 2);
        assertTrue(hasText(list, "人类带着地球逃离太阳系"));

        page.findViewById(R.id.toolbar_iv).performClick();
        assertTrue(page.isFinishing());
    }

    private static StarResource resource(int id, String title) {
        StarResource resource = new StarResource();
        resource.setResourceId(id);
        ArrayList<ResourceItem> items = new ArrayList<>();
        ResourceItem item = new ResourceItem();
        item.setTitle(title);
        item.setDescription(title + "的介绍");
        items.add(item);
        resource.setResourceItemList(items);
        return resource;
    }

    @Test
    public void tvPageListsItsSections() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TvPageActivity.start(from, 3301, 5, "test");
        Intent intent = shadowOf(from).getNextStartedActivity();
        TvPageActivity page = Robolectric.buildActivity(TvPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // as the server gives it: the series' airing days reach its reminder section
        StarRecentInfo info = new Gson().fromJson(
                "{\"update_way\":[{\"updateDay\":1,\"updateTime\":1200}]}", StarRecentInfo.class);
        info.setFollowId(3301);
        info.setCategoryId(5);
        info.setName("山海情");
        ArrayList<StarResource> resources = new ArrayList<>();
        resources.add(resource(901, "追剧提醒"));
        resources.add(resource(902, "剧情简介"));
        resources.add(resource(903, "第1集"));
        resources.add(resource(905, "相关推荐"));
        info.setResources(resources);
        page.showRecentInfo(info);

        assertEquals("山海情", ((TextView) page.findViewById(R.id.title)).getText().toString());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        // Each row is bound as the list scrolls to it.
        boolean summaryShown = false;
        for (int i = 0; i < list.getAdapter().getItemCount() && !summaryShown; i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 6000);
            summaryShown = hasText(list, "剧情简介的介绍");
        }
        assertTrue(summaryShown);
    }

    @Test
    public void filmPageShowsTheFilmsTypeDateAndDirector() throws Exception {
        serve("/moviespage/detail?", "{\"errno\":0,\"data\":{\"follow_id\":1202,\"category_id\":3,\"name\":\"流浪地球\","
                + "\"type\":\"科幻\",\"showtime\":\"2019-02-05\",\"director\":\"郭帆\",\"resources\":[]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MoviePageActivity.start(from, 1202, 3, "test");
        Intent intent = shadowOf(from).getNextStartedActivity();
        MoviePageActivity page = Robolectric.buildActivity(MoviePageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("科幻", ((TextView) page.findViewById(R.id.type)).getText().toString());
        assertEquals("2019-02-05", ((TextView) page.findViewById(R.id.time)).getText().toString());
        assertEquals("导演：郭帆", ((TextView) page.findViewById(R.id.director)).getText().toString());
    }

    /** The follow page that {@code from} started, shown, after a tap on its reminder row. */
    private static Activity tapReminderRow(Activity from, Class<? extends Activity> pageClass) {
        Activity page = Robolectric.buildActivity(pageClass, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.remind_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The activity that started the page of a TV show followed (status 1), updated on Mondays at 20. */
    private Activity startFollowedTvPage(int followId) throws Exception {
        serve("/tvpage/detail?", "{\"errno\":0,\"data\":{\"follow_id\":" + followId + ",\"category_id\":4,\"name\":\"山海情\",\"status\":1,"
                + "\"update_way\":[{\"updateDay\":1,\"updateTime\":20}],\"resources\":[{\"resource_id\":901,\"list\":[{}]}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TvPageActivity.start(from, followId, 4, "test");
        return from;
    }

    /** A TV show's page, updated on Mondays at 20, opened and shown after a tap on its reminder row. */
    private Activity tapTvReminderRow(int followId) throws Exception {
        return tapReminderRow(startFollowedTvPage(followId), TvPageActivity.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void followedTvShowsButtonAsksToUnfollow() throws Exception {
        Activity from = startFollowedTvPage(3305);
        Activity page = Robolectric.buildActivity(TvPageActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView follow = page.findViewById(R.id.follow_button);
        assertEquals("已订阅", follow.getText().toString());
        follow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定退订山海情吗？"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void filmReminderSavesTheReleaseDayHourItsChoiceNames() throws Exception {
        serve("/moviespage/detail?", "{\"errno\":0,\"data\":{\"follow_id\":1203,\"category_id\":3,\"name\":\"流浪地球\","
                + "\"status\":1,\"showtime\":\"2027-02-05\",\"resources\":[{\"resource_id\":993,\"list\":[{}]}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MoviePageActivity.start(from, 1203, 3, "test");
        Activity page = tapReminderRow(from, MoviePageActivity.class);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup rows = sheet.findViewById(R.id.custom_remind_list);
        // the custom row takes a tick only once its time is picked
        assertFalse(rows.getChildAt(4).findViewById(R.id.remind_checkbox).isEnabled());
        assertEquals("上映当天12点", ((TextView) rows.getChildAt(2).findViewById(R.id.remind_value)).getText().toString());
        rows.getChildAt(2).findViewById(R.id.remind_checkbox).performClick();
        sheet.findViewById(R.id.confirm_button).performClick();
        Event saved = EventDao.queryByFollowId(1203).get(0);
        assertEquals("2027-02-05 12", new SimpleDateFormat("yyyy-MM-dd HH").format(saved.getCustomAlarmTime()));
        assertEquals("上映当天12点提醒", ((TextView) page.findViewById(R.id.remind_value)).getText().toString());
    }

    @Test
    public void starPagesShowTheirHeaderWithTheBirthday() throws Exception {
        // the star as both star page requests get it
        serve("/detail/getStar", "{\"errno\":0,\"data\":{\"follow_id\":11,\"category_id\":2,\"name\":\"张一山\","
                + "\"description\":\"中国内地男演员\",\"birthday\":\"1992-05-01\"}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewStarPageActivity.start(from, 11, 2, "test");
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(NewStarPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.app_bar).getVisibility());
        assertEquals("1992-05-01", ((TextView) page.findViewById(R.id.time)).getText().toString());

        StarPageActivity.start(from, 11, 2, "test");
        intent = shadowOf(from).getNextStartedActivity();
        page = Robolectric.buildActivity(StarPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.app_bar).getVisibility());
        assertEquals("1992-05-01", ((TextView) page.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void starPageOpensFromALinkWithoutACategory() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("starcalendar://star?tagId=11"))
                .setClass(RuntimeEnvironment.getApplication(), StarPageActivity.class);
        StarPageActivity page = Robolectric.buildActivity(StarPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, page.getTagId());
    }

    @Test
    public void tvPageFromALinkGoesBackToTheMainScreen() {
        AccountManager2.setToken("token");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("starcalendar://tv?tagId=3301&category_id=4"))
                .setClass(RuntimeEnvironment.getApplication(), TvPageActivity.class);
        try {
            TvPageActivity page = Robolectric.buildActivity(TvPageActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            page.findViewById(R.id.toolbar_iv).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(page.isFinishing());
        } finally {
            AccountManager2.setToken("");
        }
    }

    private static boolean hasASize(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void starPagesBackArrowLeavesThePage() throws Exception {
        serve("/detail/getStarDetail", "{\"errno\":0,\"data\":{\"follow_id\":11,\"category_id\":2,"
                + "\"name\":\"张一山\",\"birthday\":\"1992-05-01\"}}");
        // as the star's birthday notification opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarPageActivity.class)
                .putExtra("tagId", 11).putExtra("category_id", 2);
        Activity page = Robolectric.buildActivity(StarPageActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        View back = page.findViewById(R.id.toolbar_iv);
        assertTrue(hasASize(back));
        back.performClick();
        assertTrue(page.isFinishing());
    }

    /** Star 11's page, started as the app starts it, shown and idle. */
    private static Activity openStarPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewStarPageActivity.start(from, 11, 2, "test");
        Activity page = Robolectric.buildActivity(NewStarPageActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void starWorksPlayAndTheUnfollowSheetCancels() throws Exception {
        serve("/detail/getStarHome", "{\"errno\":0,\"data\":{\"follow_id\":11,\"category_id\":2,\"name\":\"张一山\","
                        + "\"description\":\"演员\",\"birthday\":\"1992-05-01\",\"status\":1,\"tabs\":[{\"type\":997,\"name\":\"作品\"}]}}",
                "/detail/getStarDetail", "{\"errno\":0,\"data\":{\"tv\":{\"tags\":[]},\"movie\":{\"tags\":[]},"
                        + "\"variety\":{\"tags\":[]},\"ring\":{\"tags\":[{\"name\":\"铃声\",\"playurl\":\"http://m.example/1.mp3\"}]},"
                        + "\"mv\":{\"tags\":[{\"title\":\"MV\",\"play_url\":\"http://v.example/mv\"}]}}}");
        Activity page = openStarPage();

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page, Uri.parse("http://m.example/1.mp3")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        View song = ((View) page.findViewById(R.id.image_play).getParent()).findViewById(R.id.image);
        assertTrue(hasASize(song));
        song.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player[0].isPlaying());

        View play = page.findViewById(R.id.play_iv);
        assertTrue(hasASize(play));
        play.performClick();
        assertEquals(PlayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.follow_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView cancel = sheet.findViewById(R.id.discard);
        assertEquals("取消", cancel.getText().toString());
        assertTrue(hasASize(cancel));
        cancel.performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void starPageOpensWithATabOfATypeItDoesNotKnow() throws Exception {
        serve("/detail/getStarHome", "{\"errno\":0,\"data\":{\"follow_id\":11,\"category_id\":2,\"name\":\"张一山\","
                + "\"description\":\"演员\",\"birthday\":\"1992-05-01\","
                + "\"tabs\":[{\"type\":996,\"name\":\"动态\"},{\"type\":997,\"name\":\"作品\"}]}}");
        Activity page = openStarPage();
        assertTrue(hasText(page.getWindow().getDecorView(), "动态"));
        assertTrue(hasText(page.getWindow().getDecorView(), "作品"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tvEpisodeHeaderOpensAndClosesTheEpisodeGroups() throws Exception {
        StringBuilder episodes = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            episodes.append(i > 1 ? "," : "").append("{\"play_num\":").append(i).append('}');
        }
        serve("/tvpage/detail?", "{\"errno\":0,\"data\":{\"follow_id\":3302,\"category_id\":4,\"name\":\"山海情\","
                + "\"resources\":[{\"resource_id\":903,\"resource_name\":\"剧集\",\"list\":[" + episodes + "]}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TvPageActivity.start(from, 3302, 4, "test");
        Activity page = Robolectric.buildActivity(TvPageActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView all = page.findViewById(R.id.header_all);
        assertEquals("全部剧集", all.getText().toString());
        all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(page.findViewById(R.id.recycler_view), "19-20"));
        View close = page.findViewById(R.id.close);
        assertTrue(hasASize(close));
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.header_all).isShown());
        assertFalse(page.findViewById(R.id.close).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tvReminderRowSavesAPickedTime() throws Exception {
        Activity page = tapTvReminderRow(3303);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.custom_remind_list)).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.time_confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.confirm_button).performClick();
        Event saved = EventDao.findFollowEventsByType4(3303).get(0);
        assertEquals(11, saved.getAlarmDefType());
        assertEquals(new SimpleDateFormat("HH:mm").format(saved.getStartTime()) + "提醒",
                ((TextView) page.findViewById(R.id.remind_value)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tvReminderKeepsThePickedTimeWhenALaterPickIsCancelled() throws Exception {
        tapTvReminderRow(3306);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View custom = ((ViewGroup) sheet.findViewById(R.id.custom_remind_list)).getChildAt(2);
        custom.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.time_confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String picked = ((TextView) custom.findViewById(R.id.remind_value)).getText().toString();
        custom.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView hours = ((TimeWheelNoDay) picker.findViewById(R.id.data_time_wheel)).getHoursWheelView();
        hours.setCurrentItem((hours.getCurrentItem() + 5) % 24);
        picker.findViewById(R.id.time_cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.confirm_button).performClick();
        Event saved = EventDao.findFollowEventsByType4(3306).get(0);
        assertEquals(picked, new SimpleDateFormat("HH:mm").format(saved.getStartTime()) + "提醒");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tvReminderTickedWhenUpdatedSavesTheUpdateHour() throws Exception {
        tapTvReminderRow(3304);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup rows = sheet.findViewById(R.id.custom_remind_list);
        // the custom row waits for a picked time; 更新时提醒 takes a tap on its box
        assertFalse(rows.getChildAt(2).findViewById(R.id.remind_checkbox).isEnabled());
        View box = rows.getChildAt(1).findViewById(R.id.remind_checkbox);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CompoundButton) box).isChecked());
        sheet.findViewById(R.id.confirm_button).performClick();
        Event saved = EventDao.findFollowEventsByType4(3304).get(0);
        assertEquals(10, saved.getAlarmDefType());
        assertEquals("周一 20:00", new SimpleDateFormat("EEE HH:mm", Locale.CHINA).format(saved.getStartTime()));
    }
}
