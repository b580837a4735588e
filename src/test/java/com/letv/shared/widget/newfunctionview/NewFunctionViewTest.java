package com.letv.shared.widget.newfunctionview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new-function page: sizes given for a 1080 px wide screen follow the screen's width. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w720dp-h1280dp-mdpi")
public class NewFunctionViewTest {

    @Test
    public void theBottomButtonShrinksWithANarrowerScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewFunctionView view = new NewFunctionView(activity);

        assertEquals(720, activity.getResources().getDisplayMetrics().widthPixels);
        assertEquals(807 * 720 / 1080, view.getBottomBtn().getLayoutParams().width);
    }
}
