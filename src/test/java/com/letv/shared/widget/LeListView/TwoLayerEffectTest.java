/*
 * Builds one row by hand: a 1000 by 100 px FrameLayout with image layers placed at fixed pixels
 * and a front view laid over them. The tests then call the effect methods directly with swipe
 * offsets. Results are read from each layer's visibility and from the levels of its ClipDrawables,
 * where 0 hides the drawable and 10000 shows it whole, so a level is the uncovered share of the
 * layer times 10000. The end of each drag is animated and the looper advanced, after which the
 * helper's fields tell where the row came to rest.
 */
package com.letv.shared.widget.LeListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A swiped row of a LeListView (1000 px wide) with its action layers behind it: the clip effect
 * uncovers the layers one after another by the swipe distance, the slide effect brings the third
 * layer past its switch line; each tells the swipe helper where the row came to rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TwoLayerEffectTest {
    /**
     * Ids of the four layers; the effects are given these ids together with the row.
     */
    private static final int FIRST = 11, SECOND = 12, THIRD = 13, FOURTH = 14;

    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout row = new FrameLayout(context);
    private final View front = new View(context);
    private final LeListView.BaseSwipeHelper helper = new LeListView.BaseSwipeHelper();

    /** An image layer whose picture (40 px) and background are both clipped. */
    private ImageView layer(int id, int left, int width) {
        // The row is laid out once, on the first layer, so every layer is placed in a row that
        // already has its width.
        if (row.getWidth() == 0) {
            row.layout(0, 0, 1000, 100);
        }
        ImageView layer = new ImageView(context);
        layer.setId(id);
        GradientDrawable picture = new GradientDrawable();
        picture.setSize(40, 40);
        layer.setImageDrawable(new ClipDrawable(picture, Gravity.LEFT, ClipDrawable.HORIZONTAL));
        layer.setBackground(new ClipDrawable(new ColorDrawable(0xffff0000), Gravity.LEFT, ClipDrawable.HORIZONTAL));
        layer.setVisibility(View.INVISIBLE);
        row.addView(layer);
        // Positions are set by hand, since no layout pass runs over this detached row.
        layer.layout(left, 0, left + width, 100);
        return layer;
    }

    private void settle() {
        // Added last, the front view draws over the layers as a row's content would.
        row.addView(front);
        front.layout(0, 0, 1000, 100);
    }

    @Test
    public void clipEffectUncoversSecondThenThirdLayerByTheSwipeAndSettlesOpen() {
        // First and fourth sit on the left from 0 and 100 px; second and third sit on the right at
        // 900 and 820 px. Each layer ends where the next begins.
        ImageView first = layer(FIRST, 0, 100);
        ImageView fourth = layer(FOURTH, 100, 80);
        ImageView second = layer(SECOND, 900, 100);
        ImageView third = layer(THIRD, 820, 80);
        settle();
        TwoLayerEffectByClipDrawable effect = new TwoLayerEffectByClipDrawable(FIRST, FOURTH, SECOND, THIRD, 200,
                context, 300, helper);

        // A swipe of -50 moves left and uncovers the right side: 50 of the second layer's 100 px
        // gives level 5000. The third stays at 0 until the swipe passes 100.
        effect.moveInTwoLayerActionReveal(row, -50, 20, 0);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(5000, second.getBackground().getLevel());
        assertEquals(5000, second.getDrawable().getLevel()); // picture band 30..70 px, half at 50
        assertEquals(0, third.getBackground().getLevel());

        // 140 px: the second layer is whole and the 40 px beyond it uncover half of the third.
        effect.moveInTwoLayerActionReveal(row, -140, 20, 0);
        assertEquals(10000, second.getBackground().getLevel());
        assertEquals(5000, third.getBackground().getLevel());
        assertEquals(5000, third.getDrawable().getLevel()); // picture band 20..60 px of 80

        // Past the range less the over-slide distance both layers are whole.
        effect.moveInTwoLayerActionReveal(row, -290, 20, 0);
        assertEquals(10000, third.getBackground().getLevel());

        effect.moveInTwoLayerActionReveal(row, 60, 20, 0);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, second.getVisibility());
        assertEquals(View.INVISIBLE, third.getVisibility());
        // Turning to +60 hides the right-side layers and uncovers the first: 60 of 100 px is 6000.
        assertEquals(6000, first.getBackground().getLevel());

        front.setTranslationX(-60);
        // Let go at -60 and run to -180, the second and third widths together, so both end whole
        // and the left side is hidden.
        effect.generateRevealAnimateInTwoLayer(200, -180, row, front, true, false, false);
        // 300 ms of looper time lets the release animation reach its end state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(-180f, front.getTranslationX(), 0f);
        assertEquals(10000, second.getBackground().getLevel());
        assertEquals(10000, third.getBackground().getLevel());
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(LeListView.BaseSwipeHelper.SIDE_LEFT, helper.mRevealedSide);
    }

    @Test
    public void clipEffectUncoversTheFourthLayerOfARowWithoutAFirstLayer() {
        ImageView fourth = layer(FOURTH, 0, 80);
        settle();
        TwoLayerEffectByClipDrawable effect = new TwoLayerEffectByClipDrawable(FIRST, FOURTH, SECOND, THIRD, 200,
                context, 300, helper);

        // With no first layer in the row, a rightward swipe of 40 goes to the fourth layer: 40 of
        // its 80 px is 5000.
        effect.moveInTwoLayerActionReveal(row, 40, 20, 0);
        assertEquals(View.VISIBLE, fourth.getVisibility());
        assertEquals(5000, fourth.getBackground().getLevel());
    }

    @Test
    public void slideEffectBringsTheThirdLayerPastTheSwitchLine() {
        // The first and third layers share the left 400 px and the second has the right 400 px.
        // The switch line is the last constructor argument, 150 px.
        ImageView first = layer(FIRST, 0, 400);
        ImageView third = layer(THIRD, 0, 400);
        ImageView second = layer(SECOND, 600, 400);
        settle();
        TwoLayerEffectBySlide effect = new TwoLayerEffectBySlide(FIRST, THIRD, SECOND, 200, context, helper, 150f);

        // The offsets come in steps, as a drag would deliver them. At 120 px, short of the line,
        // the first layer shows 120 of 400 px, which is 3000.
        effect.moveInTwoLayerActionSwitch(0, row, 100, 0);
        effect.moveInTwoLayerActionSwitch(0, row, 120, 0);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, third.getVisibility());
        assertEquals(3000, first.getBackground().getLevel());

        // Between 120 and 160 the drag crosses the 150 px line, so the third layer takes the first
        // one's place: 200 of 400 px is 5000.
        effect.moveInTwoLayerActionSwitch(0, row, 160, 0);
        effect.moveInTwoLayerActionSwitch(0, row, 200, 0);
        assertEquals(View.VISIBLE, third.getVisibility());
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, second.getVisibility());
        assertTrue(third.getBackground() instanceof ClipDrawable);
        assertEquals(5000, third.getBackground().getLevel());

        // Let go at 200 px, short of half the row: the row goes back in place, switched on the
        // right past the line, and the third layer is hidden again.
        front.setTranslationX(200);
        effect.generateSwitchAnimateInTwoLayer(row, front, false, true, true, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, front.getTranslationX(), 0f);
        assertEquals(View.INVISIBLE, third.getVisibility());
        assertEquals(LeListView.BaseSwipeHelper.SIDE_RIGHT, helper.mSwitchedSide);
        assertFalse(helper.mSwitchedWithinLine);
        assertEquals(LeListView.BaseSwipeHelper.SIDE_NONE, helper.mSlidOutSide);
    }
}
