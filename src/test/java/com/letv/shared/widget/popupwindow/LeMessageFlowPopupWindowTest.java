/*
 * Builds a LeMessageFlowPopupWindow, adds two item texts with ids 0 and 1 through the chained
 * addItems call, and checks the text of item 1.
 */
package com.letv.shared.widget.popupwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Items given with their ids to a new message flow popup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeMessageFlowPopupWindowTest {

    @Test
    public void itemsWithIdsAreAdded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeMessageFlowPopupWindow popup = new LeMessageFlowPopupWindow(activity)
                .addItems(new CharSequence[] {"置顶", "删除"}, new int[] {0, 1}, null);
        assertEquals("删除", popup.getItem(1).getText().toString());
    }
}
