/*
 * Robolectric tests for the lottery detail and history screens and for the home page's lottery
 * card. Draw data is either built in memory and passed through LotteryDetailActivity.start, or
 * served by a MockWebServer that LocalServerProxy makes the app's network use. In the served case
 * Rx io work is trampolined so an idle looper finishes it. Views are laid out at fixed sizes
 * before searching so RecyclerView rows exist. Each served test restores the proxy, shuts the
 * server and resets Rx in a finally block, so a failed assertion does not leave the routing in
 * place for later tests.
 */
package com.alvonix.calendar.module.lottery;

import static com.alvonix.calendar.LaidOutRows.laidOutRowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.bean.LotteryNumber;
import com.alvonix.calendar.bean.LotteryTicket;
import com.alvonix.calendar.bean.Prize;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.setting.AccountSettings;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.util.ArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The lottery screens as the lottery rows open them: a draw's details (its issue in the title,
 * its seven balls and its prize grades), and the past draws opened on the tapped game's tab,
 * the double-colour ball's listing the draws its server gives, its day filters side by side in one
 * row; the home card's game rows and a past draw's row hold their balls, have a size and open their
 * draw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class LotteryScreensTest {

    /**
     * An exact match, unlike a substring search: a ball such as 07 must be a whole label, so it
     * cannot match inside a longer number like an issue code.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /**
     * Lays the view out at 720x4000 px so a RecyclerView creates enough rows for the searches that
     * follow.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    @Test
    public void detailShowsTheDrawAndHistoryOpensOnItsGame() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LotteryTicket ticket = new LotteryTicket();
        ticket.code = "2026143";
        ticket.date = "2026-12-13";
        ticket.number = new ArrayList<>();
        String[] balls = {"03", "08", "12", "19", "25", "31", "07"};
        for (String ball : balls) {
            LotteryNumber number = new LotteryNumber();
            number.num = ball;
            // size() counts the balls already added, so the first six (sizes 0 to 5) are red and
            // the seventh is blue.
            number.color = ticket.number.size() < 6 ? "red" : "blue";
            ticket.number.add(number);
        }
        ticket.prizes = new ArrayList<>();
        String[] money = {"6000000", "150000", "3000", "200", "10", "5"};
        for (int i = 0; i < money.length; i++) {
            Prize prize = new Prize();
            // num values 3 to 8 pair with the six amounts in order, and only the first amount is
            // asserted.
            prize.num = String.valueOf(i + 3);
            prize.money = money[i];
            ticket.prizes.add(prize);
        }

        LotteryDetailActivity.start(from, ticket, LotteryTicket.SSQ);
        Intent intent = shadowOf(from).getNextStartedActivity();
        LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class, intent).setup().get();
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // The title joins the game's name with the issue code: SSQ shows as 双色球, and code 2026143
        // becomes 第2026143期.
        assertEquals("双色球 第2026143期", toolbar.getTitle().toString());
        View list = detail.findViewById(R.id.recycler_view);
        layout(list);
        for (String ball : balls) {
            assertTrue(ball, hasText(list, ball));
        }
        assertTrue(hasText(list, "6000000"));

        LotteryHistoryActivity.start(from, LotteryTicket.FC3D);
        intent = shadowOf(from).getNextStartedActivity();
        LotteryHistoryActivity history = Robolectric.buildActivity(LotteryHistoryActivity.class, intent).setup().get();
        ViewPager pager = history.findViewById(R.id.mViewPager);
        // FC3D opens on the second of the pager's three tabs, index 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void ssqHistoryListsTheServersDraws() throws Exception {
        // Set before the history is built so its io work runs synchronously while the looper
        // idles.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        MockWebServer server = new MockWebServer();
        // One queued response answers the first request whatever its path, so the path is checked
        // afterwards through takeRequest.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"isfinish\":2,\"data\":[{\"code\":\"2026143\","
                + "\"date\":\"2026-12-13\",\"number\":[{\"num\":\"03\"},{\"num\":\"08\"},{\"num\":\"12\"},"
                + "{\"num\":\"19\"},{\"num\":\"25\"},{\"num\":\"31\"},{\"num\":\"07\"}]}]}}"));
        server.start();
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            LotteryHistoryActivity.start(from, LotteryTicket.SSQ);
            Intent intent = shadowOf(from).getNextStartedActivity();
            LotteryHistoryActivity history = Robolectric.buildActivity(LotteryHistoryActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // takeRequest returns the first recorded request, so the ssq list must have been the
            // history's first request.
            assertTrue(server.takeRequest().getRequestLine().contains("/tool/GetListTic?type=ssq"));
            View list = history.findViewById(R.id.recycler_view);
            layout(list);
            assertTrue(hasText(list, "2026-12-13"));
        } finally {
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
            RxJavaPlugins.reset();
        }
    }

    /**
     * Builds one draw's JSON with balls named 0 plus their index, e.g. draw("1", 2) gives numbers
     * [{"num":"01"},{"num":"02"}]; they stay two digits only up to 9 balls, and the callers pass
     * 3, 7 or 8.
     */
    private static String draw(String code, int balls) {
        StringBuilder numbers = new StringBuilder();
        for (int i = 1; i <= balls; i++) {
            numbers.append(i > 1 ? "," : "").append("{\"num\":\"0").append(i).append("\"}");
        }
        return "{\"code\":\"" + code + "\",\"date\":\"2026-12-13\",\"number\":[" + numbers + "]}";
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLotteryRowsHoldTheirBallsAndOpenTheirDraw() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestLine().contains("/tool/GetHomeData")) {
                    // Each game gets its own ball count, 7 for ssq, 3 for 3d and 8 for qlc,
                    // matching the last-ball ids checked below.
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"ssq\":" + draw("2026143", 7)
                            + ",\"3d\":" + draw("2026330", 3) + ",\"qlc\":" + draw("2026140", 8) + "}}");
                }
                if (request.getRequestLine().contains("/tool/GetListTic?type=ssq")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"isfinish\":2,\"data\":[" + draw("2026142", 7) + "]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ProxySelector systemProxies = LocalServerProxy.routeTo(server);
        try {
            // the home card, on the calendar page
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            AccountSettings.setCalendarMode(0);
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView cards = main.findViewById(R.id.recycler_view);
            int[] rows = {R.id.ssq_container, R.id.fc3d_container, R.id.qlc_container};
            int[] lastBalls = {R.id.ssq_ball_7, R.id.fc3d_ball_3, R.id.qlc_ball_8};
            String[] games = {LotteryTicket.SSQ, LotteryTicket.FC3D, LotteryTicket.QLC};
            for (int i = 0; i < rows.length; i++) {
                View row = laidOutRowView(cards, rows[i]);
                assertTrue(games[i], row.getWidth() > 0 && row.getHeight() > 0);
                // the row holds its balls, the last one too
                TextView lastBall = row.findViewById(lastBalls[i]);
                // Each game's last ball (7, 3 or 8) must exist, have width and show a number,
                // which shows the row has room for every ball.
                assertTrue(games[i], lastBall != null && lastBall.getWidth() > 0 && lastBall.getText().length() > 0);
                row.performClick();
                Intent detail = shadowOf(main).getNextStartedActivity();
                assertEquals(LotteryDetailActivity.class.getName(), detail.getComponent().getClassName());
                // EXTRA_TYPE carries the code of the game whose row was tapped.
                assertEquals(games[i], detail.getStringExtra(LotteryDetailActivity.EXTRA_TYPE));
            }

            // a past draw's row
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            LotteryHistoryActivity.start(from, LotteryTicket.SSQ);
            LotteryHistoryActivity history = Robolectric.buildActivity(LotteryHistoryActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // its four day filters stand side by side in one row
            int[] filters = {R.id.week_1, R.id.week_2, R.id.week_3, R.id.all};
            // Each filter is compared with the one before it: the same top keeps them in one row,
            // and the earlier one's right edge must not pass the next one's left.
            for (int i = 1; i < filters.length; i++) {
                View before = history.findViewById(filters[i - 1]);
                View filter = history.findViewById(filters[i]);
                assertEquals(before.getTop(), filter.getTop());
                assertTrue(before.getWidth() > 0 && before.getRight() <= filter.getLeft());
            }
            View row = laidOutRowView((RecyclerView) history.findViewById(R.id.recycler_view), R.id.container);
            // 07 is the seventh ball of the served past draw, so finding it shows the row holds
            // all its balls.
            assertTrue(row.getWidth() > 0 && row.getHeight() > 0 && hasText(row, "07"));
            row.performClick();
            assertEquals(LotteryDetailActivity.class.getName(),
                    shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ProxySelector.setDefault(systemProxies);
            server.shutdown();
            RxJavaPlugins.reset();
        }
    }
}
