package com.alvonix.calendar.module.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.bean.LotteryNumber;
import com.alvonix.calendar.bean.LotteryTicket;
import com.alvonix.calendar.bean.Prize;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The lottery screens as the lottery rows open them: a draw's details (its issue in the title,
 * its seven balls and its prize grades), and the past draws opened on the tapped game's tab.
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
}
