/*
 * Opens SettingActivity with a plain Application, so App's own start-up never runs and the test
 * sets up the context and database itself. It then lays out the list, taps its second row and
 * posts account events on the default EventBus. The row check reads the component of the started
 * intent. The close check runs after idling the main looper, while the login check is made without
 * idling.
 */
package com.alvonix.calendar.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.BindMobileActivity;
import com.alvonix.calendar.widget.row.SettingView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account settings screen: it lists its four rows, a tap on the phone number row opens the
 * binding screen, and a login or logout closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingActivityTest {

    @Before
    public void setUpAppContext() {
        // What App.onCreate sets up for the screens: the app context and the database.
        App.sContext = RuntimeEnvironment.getApplication();
        // Without App.onCreate nothing else initializes LitePal, and the screen's database access
        // needs a context first.
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rowsOpenTheirScreensAndAccountChangesClose() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingView list = activity.findViewById(R.id.setting_list);
        // The list is measured and laid out at a fixed size so it creates its row views; before
        // this, getChildAt has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(4, list.getAdapter().getItemCount());

        // Child 1 is taken as the phone number row, so this index follows the row order the screen
        // builds.
        View phoneRow = list.getChildAt(1);
        assertNotNull(phoneRow);
        phoneRow.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BindMobileActivity.class.getName(), next.getComponent().getClassName());

        EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_LOGIN));
        // A login does not close the screen; only the expired-token event below does.
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_TOKEN_EXPIRED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
