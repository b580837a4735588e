/*
 * Builds a looping LeBanner with an indicator over three text pages in a Robolectric activity,
 * then checks which page is on screen and where the indicator draws its line. setUp builds the
 * banner from an attribute set, gives it a height of 300 px, feeds it data, idles, and walks the
 * view tree once to collect the indicator and the title views. The helpers read drawn state rather
 * than the banner's API: shownPage finds the pager child at the scroll offset, drawnLine captures
 * the rectangle passed to drawRoundRect, and slotLeft turns a title's window position into
 * indicator coordinates. The second test advances time frame by frame to watch an automatic turn
 * wrap around.
 */
package com.letv.leui.support.widget.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The banner pages through its data, looping, and its indicator (shown with isShowIndicator) draws
 * its line under the title slot of the page on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeBannerTest {
    private LeBanner<String> banner;
    private LeBannerViewPager pager;
    private LinePagerIndicator indicator;
    /**
     * Filled by collect in tree order, so index i is the title of page i.
     */
    private final List<View> titles = new ArrayList<View>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.alvonix.calendar.R.attr.isShowIndicator, "true")
                .addAttribute(com.alvonix.calendar.R.attr.canloop, "true")
                .build();
        banner = new LeBanner<String>(activity, attrs);
        activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // Idling after setData lets posted layout and indicator work run before anything is read.
        banner.setData(new PageManager(), Arrays.asList("春", "夏", "秋"));
        shadowOf(Looper.getMainLooper()).idle();
        pager = banner.getmViewPager();
        collect(banner);
    }

    @Test
    public void bannerShowsItsPagesAndTheIndicatorFollowsThePage() {
        assertEquals(3, titles.size());
        assertEquals("春", shownPage());
        assertIndicatorUnder(0);

        // With smoothScroll false the pager jumps at once, so the next page and the indicator can
        // be read without running a scroll.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals("夏", shownPage());
        // The banner reports the data index, here 1, rather than the pager index the +1 was added
        // to.
        assertEquals(1, banner.getCurrentItem());
        assertIndicatorUnder(1);
    }

    @Test
    public void autoTurningPastTheLastPageBringsTheIndicatorBackToTheFirst() {
        // Jumps to the last page, 秋, so the next automatic turn has to wrap around.
        pager.setCurrentItem(pager.getCurrentItem() + 2, false);
        assertIndicatorUnder(2);

        // One turn after 3 s, scrolling for 1.2 s (the default pagescrollduration), watched for 5 s,
        // before the next turn; each frame draws the banner, which moves the pager's scroller.
        banner.startTurning(3000);
        // Drawing into an offscreen bitmap stands in for the screen's frames.
        Canvas frame = new Canvas(Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888));
        int start = pager.getScrollX();
        RectF midway = null;
        // The main looper's clock moves forward only through idleFor, so this loop runs about 5000
        // / 16, roughly 313 frames, of virtual time without real waiting.
        long end = SystemClock.uptimeMillis() + 5000;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            banner.draw(frame);
            // Captures the line once, on the first frame in which the pager has scrolled at least
            // half its width past the start, that is, mid-turn.
            if (midway == null && pager.getScrollX() - start >= pager.getWidth() / 2) {
                midway = drawnLine();
            }
        }
        banner.stopTurning();
        assertEquals("春", shownPage());
        assertIndicatorUnder(0);
        // Halfway through the turn the line is on its way back from the last slot to the first.
        assertTrue(midway.left < slotLeft(2) - 1 && midway.left > slotLeft(0));
        assertTrue(midway.right > midway.left);
    }

    private String shownPage() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The shown page is the child whose left edge equals the pager's scroll offset;
            // mid-scroll no child lines up and the method returns null.
            if (page.getLeft() == pager.getScrollX()) {
                return ((TextView) page).getText().toString();
            }
        }
        return null;
    }

    /**
     * Passes only if the indexed title alone is selected and the line spans exactly that title's
     * slot, within half a pixel, resting on the indicator's bottom edge with a non-zero height.
     */
    private void assertIndicatorUnder(int index) {
        RectF line = drawnLine();
        for (int i = 0; i < titles.size(); i++) {
            assertEquals(i == index, titles.get(i).isSelected());
        }
        assertEquals(slotLeft(index), line.left, 0.5f);
        assertEquals(slotLeft(index) + titles.get(index).getWidth(), line.right, 0.5f);
        assertEquals(indicator.getHeight(), line.bottom, 0.5f);
        assertTrue(line.height() > 0);
    }

    private RectF drawnLine() {
        final RectF line = new RectF();
        // A Canvas subclass records the last rectangle handed to drawRoundRect; if the indicator
        // draws nothing, the returned rectangle stays empty.
        indicator.draw(new Canvas(Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                line.set(rect);
            }
        });
        return line;
    }

    /** The title slot's left edge, in the indicator's coordinates. */
    private int slotLeft(int index) {
        int[] indicatorAt = new int[2];
        int[] titleAt = new int[2];
        indicator.getLocationInWindow(indicatorAt);
        titles.get(index).getLocationInWindow(titleAt);
        return titleAt[0] - indicatorAt[0];
    }

    /**
     * A depth-first walk that stops at an indicator or a title view and does not look inside them.
     */
    private void collect(View view) {
        if (view instanceof LinePagerIndicator) {
            indicator = (LinePagerIndicator) view;
        } else if (view instanceof SimplePagerTitleView) {
            titles.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Builds each page as a TextView whose text comes from the data item.
     */
    private static class PageManager implements LeBannerPagerAdapter.viewManager<String> {
        private TextView page;

        @Override
        public View createView(Context context) {
            page = new TextView(context);
            return page;
        }

        @Override
        public void UpdateUI(Context context, int position, String date) {
            page.setText(date);
        }
    }
}
