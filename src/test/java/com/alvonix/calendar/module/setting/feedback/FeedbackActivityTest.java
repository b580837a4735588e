package com.alvonix.calendar.module.setting.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.FeedBack;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback screen with the feedback server out of reach: it shows the stored conversation,
 * which starts with the service's welcome message; the send button lights up from five
 * characters, and a shorter text is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class FeedbackActivityTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void showsTheWelcomeAndChecksTheLength() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<FeedBack> stored = LitePal.findAll(FeedBack.class);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).isDefaultMsg());
        RecyclerView list = activity.findViewById(R.id.feedback_content);
        assertEquals(1, list.getAdapter().getItemCount());

        EditText input = activity.findViewById(R.id.edit_text);
        input.setText("不错");
        assertFalse(activity.findViewById(R.id.send).isActivated());
        activity.findViewById(R.id.send).performClick();
        assertEquals(activity.getString(R.string.content_short), ShadowToast.getTextOfLatestToast());

        input.setText("提醒很准时，好用");
        assertTrue(activity.findViewById(R.id.send).isActivated());
    }
}
