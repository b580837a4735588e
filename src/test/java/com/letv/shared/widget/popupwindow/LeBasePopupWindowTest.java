package com.letv.shared.widget.popupwindow;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A popup whose content is a single view, shown under a button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeBasePopupWindowTest {

    @Test
    public void singleViewContentShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        Button anchor = new Button(activity);
        root.addView(anchor);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        LeBasePopupWindow popup = new LeBasePopupWindow(activity);
        TextView text = new TextView(activity);
        text.setText("已复制");
        popup.setContentView(text);
        popup.setAnchorView(anchor);
        popup.show();
        assertTrue(popup.isShowing());
    }
}
