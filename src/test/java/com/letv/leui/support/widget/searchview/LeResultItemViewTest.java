package com.letv.leui.support.widget.searchview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A search result row with a right icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeResultItemViewTest {

    @Test
    public void hidingTheRightIconRedrawsTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeResultItemView row = new LeResultItemView(activity);
        row.setText("日历");
        row.setIconRight(new ColorDrawable(0xff000000));
        activity.setContentView(row);
        shadowOf(row).clearWasInvalidated();

        row.setIconRightVisibility(View.INVISIBLE);

        assertTrue(shadowOf(row).wasInvalidated());
    }
}
