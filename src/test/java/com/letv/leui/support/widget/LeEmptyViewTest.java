/*
 * Inflates the star clock's square-page layout in a bare Robolectric activity and checks its
 * LeEmptyView. The light prompt colour resource must resolve to the expected value, the message
 * and primary button must start hidden, and both must turn visible once texts are set.
 */
package com.letv.leui.support.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.le.eui.support.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The empty page of the star clock's star ringtone page: it inflates with the library's default
 * prompt colour (0x7f1101ce) and shows only the texts it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeEmptyViewTest {

    @Test
    public void starRingtonePageEmptyViewShowsTheTextsItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with no parent, so the view is never attached; the test reads each view's own
        // visibility flag rather than isShown.
        View page = LayoutInflater.from(activity)
                .inflate(com.eldeno.clock.starclock.R.layout.lestar_square_activity, null);
        LeEmptyView empty = (LeEmptyView) page.findViewById(com.eldeno.clock.starclock.R.id.le_blankpage);
        assertEquals(0xff999999, activity.getResources().getColor(R.color.le_empty_prompt_color_light));

        TextView message = (TextView) empty.findViewById(R.id.msg);
        // Before any text is set, the message and the button are both GONE.
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(View.GONE, empty.getPrimaryBtn().getVisibility());

        empty.setMessage("网络未连接");
        empty.setPrimaryText("重新加载");
        // Setting a message shows the message view, and setting the primary text shows the button.
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("网络未连接", message.getText().toString());
        assertTrue(empty.getPrimaryBtn().getVisibility() == View.VISIBLE);
    }
}
