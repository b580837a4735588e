/*
 * Robolectric tests for the birthday editor, details card, list and wishes screens, with events
 * stored through LitePal. Before each test the RxJava io scheduler is swapped for a trampoline so
 * database work runs inline, and after each test both plugin sets are reset. saveBirthday writes a
 * birthday event directly, so the details tests need not go through the editor. After each build
 * or click the main looper is idled so posted UI updates land before the assertions read the
 * views.
 */
package com.alvonix.calendar.module.remind;

import static com.alvonix.calendar.ViewTexts.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.bean.Birthday;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Birthdays: one added with its name and a picked date is stored as a yearly birthday event,
 * listed on the birthday list and shown by name in its details, which show a change made while
 * they were in the background once they are back; its card tells the days to the
 * next birthday and the age reached on it, and the days lived; on a phone the photo offers to take
 * or pick a picture and the card's WeChat targets can be tapped; a wish picked on the wishes
 * screen is sent on with the person's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class BirthdayScreensTest {

    @Before
    public void runRxInline() {
        // A trampoline runs io work at once on the calling thread, so a load or save finishes
        // before the next test line; without it the work runs on a pool and the assertions race
        // it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Both plugin sets are reset so the inline scheduler does not carry over into later tests
        // in the same process.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void anAddedBirthdayIsListedAndShown() {
        BirthdayActivity add = Robolectric.buildActivity(BirthdayActivity.class,
                new Intent().putExtra(BirthdayActivity.EXTRA_SHOW_TYPE, BirthdayActivity.TYPE_ADD))
                .setup().get();
        EditText name = add.findViewById(R.id.name);
        name.setText("妈妈");
        // without a picked date the birthday is not saved
        shadowOf(add).clickMenuItem(R.id.remind_add_confirm);
        // Zero rows under this title shows that the first confirm stored nothing.
        assertEquals(0, LitePal.where("title = ?", "妈妈").count(Event.class));

        // The date dialog is confirmed without any change, so the stored start must fall on the
        // date it opens with, which the assertions below expect to be today.
        add.findViewById(R.id.pick_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        picker.findViewById(R.id.confirm_button).performClick();
        shadowOf(add).clickMenuItem(R.id.remind_add_confirm);
        // Idling lets the posted save and finish run before the database is queried.
        shadowOf(Looper.getMainLooper()).idle();

        List<Event> events = LitePal.where("title = ?", "妈妈").find(Event.class);
        assertEquals(1, events.size());
        Event saved = events.get(0);
        // Type 2 and repeat 4 are the same values saveBirthday writes for a birthday.
        assertEquals(2, saved.getEventType());
        assertEquals(4, saved.getRepeatType());
        Calendar start = Calendar.getInstance();
        start.setTime(saved.getStartTime());
        // Only the day of the year is compared, and the hour must come out as 12 whatever the
        // current time is.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(12, start.get(Calendar.HOUR_OF_DAY));
        assertTrue(saved.getRemark().contains("妈妈"));
        // The editor finishes itself once the save goes through.
        assertTrue(add.isFinishing());

        BirthdayListActivity list = Robolectric.buildActivity(BirthdayListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.remind_tab_recycler);
        // The list must hold exactly one row for the one birthday saved above.
        assertEquals(1, rows.getAdapter().getItemCount());

        // The details screen loads the event by the id that save assigned.
        BirthdayActivity details = Robolectric.buildActivity(BirthdayActivity.class, new Intent()
                .putExtra(BirthdayActivity.EXTRA_SHOW_TYPE, BirthdayActivity.TYPE_DETAILS)
                .putExtra(BirthdayActivity.EXTRA_EVENT_ID, saved.getId())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView shownName = details.findViewById(R.id.name);
        assertEquals("妈妈", shownName.getText().toString());
    }

    @Test
    public void theCardTellsTheDaysToTheNextBirthdayAndTheDaysLived() {
        // Moving forward 85 days and then back 42 years puts the next birthday 85 days away and
        // makes it the 42nd.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DATE, 85);
        born.add(Calendar.YEAR, -42);
        Event event = saveBirthday("小舅", born.getTime());

        BirthdayActivity details = Robolectric.buildActivity(BirthdayActivity.class, new Intent()
                .putExtra(BirthdayActivity.EXTRA_SHOW_TYPE, BirthdayActivity.TYPE_DETAILS)
                .putExtra(BirthdayActivity.EXTRA_EVENT_ID, event.getId())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView countDown = details.findViewById(R.id.text_count_down);
        // The countdown text joins the name, the age 42 and the 85 days.
        assertEquals("距小舅42岁生日还有85天", countDown.getText().toString());
        TextView lived = details.findViewById(R.id.gone_day);
        // Five digits are expected because 42 years is about 15,330 days, and taking off the 85
        // leaves about 15,250.
        assertTrue(lived.getText().toString().matches("小舅已出生\\d{5}天"));
    }

    @Test
    public void detailsLeftForAnotherScreenShowTheBirthdayChangedThereOnReturn() {
        Event event = saveBirthday("小舅", Calendar.getInstance().getTime());
        ActivityController<BirthdayActivity> screen = Robolectric.buildActivity(BirthdayActivity.class, new Intent()
                .putExtra(BirthdayActivity.EXTRA_SHOW_TYPE, BirthdayActivity.TYPE_DETAILS)
                .putExtra(BirthdayActivity.EXTRA_EVENT_ID, event.getId())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing, stopping and saving state puts the details screen in the background, as leaving
        // for another screen would.
        screen.pause().stop().saveInstanceState(new Bundle());

        Birthday renamed = new Birthday();
        renamed.name = "舅舅";
        event.setTitle(renamed.name);
        // The remark holds the Birthday's string form, the same way saveBirthday stores it.
        event.setRemark(renamed.toString());
        // The change is written while the screen is stopped, so the screen must pick it up on its
        // way back and not only while it is showing.
        EventDao.updateEventAndNotify(event);
        // Restarting, starting and resuming brings the screen back to the foreground, and it must
        // then show the new name.
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        TextView shownName = screen.get().findViewById(R.id.name);
        assertEquals("舅舅", shownName.getText().toString());
    }

    /**
     * A phone-sized screen gives the views a real size once visible() lays them out, which the
     * size checks below depend on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aBirthdaysPhotoOffersAPickerAndItsCardOffersSharing() {
        BirthdayActivity add = Robolectric.buildActivity(BirthdayActivity.class,
                new Intent().putExtra(BirthdayActivity.EXTRA_SHOW_TYPE, BirthdayActivity.TYPE_ADD))
                .setup().visible().get();
        View photo = add.findViewById(R.id.photo);
        // A non-zero size shows that the photo is laid out and not just present in the tree.
        assertTrue(photo.getWidth() > 0 && photo.getHeight() > 0);
        photo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // hasText searches the dialog's whole view tree for each option's string.
        assertTrue(hasText(picker.getWindow().getDecorView(), add.getString(R.string.take_picture)));
        assertTrue(hasText(picker.getWindow().getDecorView(), add.getString(R.string.select_from_gallery)));

        Event event = saveBirthday("外婆", Calendar.getInstance().getTime());
        BirthdayActivity details = Robolectric.buildActivity(BirthdayActivity.class, new Intent()
                .putExtra(BirthdayActivity.EXTRA_SHOW_TYPE, BirthdayActivity.TYPE_DETAILS)
                .putExtra(BirthdayActivity.EXTRA_EVENT_ID, event.getId())).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.findViewById(R.id.photo).getHeight() > 0);
        RecyclerView rows = details.findViewById(R.id.recycler_view);
        // Scrolling to the last position makes the recycler bind that row; only bound rows can be
        // found by hasText.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(rows, "她的生日快到啦，提前给她送上祝福吧"));
        View weChat = details.findViewById(R.id.weChat);
        View moments = details.findViewById(R.id.weCircle);
        // Both share targets must have a real size, so they are laid out on the card.
        assertTrue(weChat.getWidth() > 0 && weChat.getHeight() > 0);
        assertTrue(moments.getWidth() > 0 && moments.getHeight() > 0);
        weChat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected toast is the not-installed message, which shows the tap reached the share
        // handler.
        assertEquals(details.getString(R.string.wechat_not_install), ShadowToast.getTextOfLatestToast());
    }

    /** Saves a birthday reminder as the birthday editor does: an event of type 2, repeating yearly, its Birthday in the remark. */
    private static Event saveBirthday(String name, Date start) {
        Birthday birthday = new Birthday();
        birthday.name = name;
        Event event = new Event();
        event.setTitle(name);
        event.setEventType(2);
        event.setRepeatType(4);
        event.setStartTime(start);
        event.setRemark(birthday.toString());
        // save returns false when the insert fails, and the assertion stops the test at that
        // point.
        assertTrue(event.save());
        // The returned event carries the id that save set, which callers pass as EXTRA_EVENT_ID.
        return event;
    }

    @Test
    public void aTappedWishIsSentWithTheName() {
        Birthday birthday = new Birthday();
        birthday.name = "妈妈";
        WishActivity wishes = Robolectric.buildActivity(WishActivity.class,
                new Intent().putExtra("birthday", birthday)).setup().get();
        ListView list = wishes.findViewById(R.id.wish_list);
        String first = wishes.getResources().getStringArray(R.array.birthday_wishes)[0];
        // performItemClick with a null view, position 0 and id 0 fires the list's item listener
        // for the first wish without laying out any rows.
        list.performItemClick(null, 0, 0);

        // The wish is sent through a chooser intent that wraps the real ACTION_SEND intent under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(wishes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The sent text is the name, a full-width comma, and then the first wish from the array.
        assertEquals("妈妈，" + first, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
