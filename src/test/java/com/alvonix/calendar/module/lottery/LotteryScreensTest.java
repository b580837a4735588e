package com.alvonix.calendar.module.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The lottery screens as the lottery rows open them: a draw's details (its issue in the title,
 * its seven balls and its prize grades), and the past draws opened on the tapped game's tab,
 * the double-colour ball's listing the draws its server gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class LotteryScreensTest {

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
            number.color = ticket.number.size() < 6 ? "red" : "blue";
            ticket.number.add(number);
        }
        ticket.prizes = new ArrayList<>();
        String[] money = {"6000000", "150000", "3000", "200", "10", "5"};
        for (int i = 0; i < money.length; i++) {
            Prize prize = new Prize();
            prize.num = String.valueOf(i + 3);
            prize.money = money[i];
            ticket.prizes.add(prize);
        }

        LotteryDetailActivity.start(from, ticket, LotteryTicket.SSQ);
        Intent intent = shadowOf(from).getNextStartedActivity();
        LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class, intent).setup().get();
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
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
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void ssqHistoryListsTheServersDraws() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        MockWebServer server = new MockWebServer();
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
}
