package com.alvonix.calendar.module.note.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.download2.DisplayConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The note tool bar built for fewer tools than its layout holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoteToolsBarTest {

    @Test
    public void aBarOfFourToolsEndsWithTheFoldSlotAtTheEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayConfig.init(activity);
        NoteToolsBar bar = new NoteToolsBar(activity);
        bar.setToolsIconCount(4);

        // four tools, then the fold slot, which keeps the edge padding on its right
        assertEquals(5, bar.getChildCount());
        assertEquals(R.id.flod_button, bar.getChildAt(4).getId());
        int edgePadding = (int) (NoteToolsBar.edgePaddingDp * DisplayConfig.density);
        assertEquals(edgePadding, ((ViewGroup.MarginLayoutParams) bar.getChildAt(4).getLayoutParams()).rightMargin);
    }
}
