/*
 * Checks the message center activity's list. Messages are fed straight into showMessages, and the
 * ids stored under remove_message_key decide which of them are left out. Rx io work runs inline in
 * each test and is reset afterwards, so nothing queued leaks into later tests. The edit flow goes
 * in order: the edit menu item shows the edit bar, a row click checks that row, and to-read marks
 * checked rows read, hides the bar and leaves their ids under read_message_key.
 */
package com.alvonix.calendar.module.mine.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.bean.MessageCenterInfo;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message center: the messages the server sends are listed (all but those deleted before),
 * and in edit mode a checked row marked read loses its unread dot and is stored as read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class MessageCenterActivityTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Only the id and title vary. The content is built from the title and the push time is now, so
     * row binding has every field filled.
     */
    private static MessageCenterInfo message(String id, String title) {
        MessageCenterInfo info = new MessageCenterInfo();
        info.msgId = id;
        info.title = title;
        info.content = title + "的内容";
        info.pushTime = System.currentTimeMillis();
        return info;
    }

    private static void layout(View view) {
        // A fixed 720 by 1280 layout makes the RecyclerView bind its visible rows. It is repeated
        // after each action that rebinds rows, because child views are read again after every
        // change.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void deletedMessagesStayOutAndMarkedOnesAreRead() {
        // m3 is stored as removed before the activity starts, so the third message fed below must
        // be filtered out.
        SharedPrefs.put("remove_message_key", "m3");
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<MessageCenterInfo> messages = new ArrayList<>();
        messages.add(message("m1", "新功能上线"));
        messages.add(message("m2", "节日提醒"));
        messages.add(message("m3", "已删除的消息"));
        activity.showMessages(messages);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        layout(list);
        // Two messages and the footer.
        assertEquals(3, list.getAdapter().getItemCount());
        // With rows present, the empty-list placeholder stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.no_message).getVisibility());
        View first = list.getChildAt(0);
        assertEquals("新功能上线", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // A new message shows its unread dot before anything is marked.
        assertEquals(View.VISIBLE, first.findViewById(R.id.unread).getVisibility());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu click is simulated by calling the handler directly with the toolbar's edit
        // item.
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_edit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_container).getVisibility());
        layout(list);
        // In edit mode a row click checks that row, and having a checked row is what enables the
        // to-read button.
        list.getChildAt(0).performClick();
        assertTrue(activity.findViewById(R.id.to_read).isEnabled());
        activity.findViewById(R.id.to_read).performClick();
        layout(list);

        // Marking rows read also leaves edit mode.
        assertEquals(View.GONE, activity.findViewById(R.id.edit_container).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.unread).getVisibility());
        // Only the checked row changes; m2 keeps its dot.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.unread).getVisibility());
        // contains is used because only the id's presence is asserted, not the format of the
        // stored value around it.
        assertTrue(SharedPrefs.getString("read_message_key", "").contains("m1"));
    }
}
