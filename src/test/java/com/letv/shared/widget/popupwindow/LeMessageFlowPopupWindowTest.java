package com.letv.shared.widget.popupwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Items given with their ids to a new message flow popup, and its gravity set before items. */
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

    @Test
    public void popupGravityLeavesItemTextGravity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        Button anchor = new Button(activity);
        root.addView(anchor);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        LeMessageFlowPopupWindow popup = new LeMessageFlowPopupWindow(activity);
        popup.setAnchorView(anchor);
        popup.setPopupGravity(Gravity.CENTER_HORIZONTAL);
        popup.addItems(new String[] {"置顶", "删除"}, null);
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, popup.getItem(0).getGravity());

        final int[] x = new int[1];
        popup.setModifiedPositionListener(new LeBasePopupWindow.OnModifiedPositionListener() {
            @Override
            public void onModifiedPosition(int[] offsets) {
                x[0] = offsets[0];
            }
        });
        popup.show();
        assertEquals(anchor.getWidth() - popup.getWidth(), x[0]);
    }
}
