/*
 * Shows a LeListPopupWindow with a header view and a two-row list on an anchor button, dismisses
 * it, gives it a new header, and checks that it shows again. The anchor is the activity's content
 * view. The main looper runs once so the button is attached before the popup uses it.
 */
package com.letv.shared.widget.popupwindow;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A list popup shown, closed, given a new header and shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeListPopupWindowTest {

    @Test
    public void newHeaderAfterDismissShowsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button anchor = new Button(activity);
        activity.setContentView(anchor);
        ShadowLooper.idleMainLooper();

        LeListPopupWindow popup = new LeListPopupWindow(activity);
        popup.setAnchorView(anchor);
        popup.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"编辑", "删除"}));
        popup.setHeaderView(new TextView(activity));
        // Shows and dismisses the popup once with the first header, so the second header is set on
        // a popup that has already been shown.
        popup.show();
        popup.dismiss();

        popup.setHeaderView(new TextView(activity));
        popup.show();
        assertTrue(popup.isShowing());
    }
}
