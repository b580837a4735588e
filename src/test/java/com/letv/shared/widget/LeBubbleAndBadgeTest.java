/*
 * Two Robolectric checks on custom views. A LeBubbleTextView built from an attribute set is laid
 * out as the whole content view, and its text view and arrow are read back. A
 * LeLayoutSuppressingQuickContactBadge is laid out in a parent to see where its requestLayout
 * stops.
 */
package com.letv.shared.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.letv.shared.widget.bubble.LeBubbleTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bubble shows the text, colour and size of its attributes with its arrow at the given place;
 * the layout-suppressing badge marks only itself for layout, not its parent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeBubbleAndBadgeTest {

    @Test
    public void bubbleShowsItsTextWithTheArrowAtItsRelativePosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Values go in as strings. "20px" gives a size in pixels that does not depend on screen
        // density, so getTextSize can be compared with 20 directly.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.alvonix.calendar.R.attr.bubbleText, "长按可拖动")
                .addAttribute(com.alvonix.calendar.R.attr.bubbleTextColor, "#ff336699")
                .addAttribute(com.alvonix.calendar.R.attr.bubbleTextSize, "20px")
                .addAttribute(com.alvonix.calendar.R.attr.relativePosition, "1.0")
                .build();
        LeBubbleTextView bubble = new LeBubbleTextView(activity, attrs);
        activity.setContentView(bubble, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Running the main looper lets the layout pass happen, so the widths read below are real.
        ShadowLooper.idleMainLooper();

        TextView text = bubble.getContentTextView();
        assertEquals("长按可拖动", text.getText().toString());
        assertEquals(0xff336699, text.getCurrentTextColor());
        assertEquals(20f, text.getTextSize(), 0.01f);
        View content = (View) text.getParent();
        View arrow = bubble.getChildAt(0);
        assertTrue(content.getWidth() > arrow.getWidth());
        // With relativePosition 1.0 the arrow sits at the far end: a 200 px content and a 20 px
        // arrow would put it at 180 px. The width check just before keeps this from passing on
        // views that were never laid out.
        assertEquals(content.getWidth() - arrow.getWidth(), arrow.getTranslationX(), 0.5f);
    }

    @Test
    public void suppressingBadgeDoesNotAskItsParentForLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        LeLayoutSuppressingQuickContactBadge badge = new LeLayoutSuppressingQuickContactBadge(activity, null);
        badge.setImageDrawable(new ColorDrawable(0xff888888));
        parent.addView(badge, 40, 40);
        activity.setContentView(parent);
        ShadowLooper.idleMainLooper();
        // After the first layout pass the parent has nothing pending, so any later true would have
        // to come from the badge.
        assertFalse(parent.isLayoutRequested());

        badge.requestLayout();
        assertTrue(badge.isLayoutRequested());
        // A plain View's requestLayout would also mark its parent; here only the badge is marked.
        assertFalse(parent.isLayoutRequested());
    }
}
