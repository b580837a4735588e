/*
 * Drives the alarm's plain ringtone page and the ringtone screen under Robolectric, against an
 * empty database and a media provider defined in the test. setUp starts the app, empties its store
 * and registers DeviceMedia under the media store's authority, so the screens' media queries are
 * answered by DeviceMedia. Each test builds an activity with an alarm extra and idles the main
 * looper so posted work runs. It then clicks a preference or a tab and reads what Robolectric
 * recorded: started intents, result codes and result intents. The first test chains two activities
 * by hand, passing the picker's result into the page with receiveResult.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonix.calendar.ViewTexts;
import com.alvonix.calendar.ViewsOfType;
import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockTestDb;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.utils.RingtoneMediaHelper;
import com.eldeno.clock.starclock.widget.media.CustomMusicSelectorActivity;
import com.eldeno.clock.starclock.widget.media.CustomVideoSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The plain ringtone page of an alarm: its own music chosen in the music picker becomes the
 * alarm's ringtone, which the page hands back; its video entry opens the video picker. The
 * ringtone screen's 系统铃声 tab lists the phone's ringtones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NormalRingtoneChoiceTest {
    /** The device's media store, holding two songs (with the title key RingtoneManager sorts by) and no videos. */
    public static class DeviceMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every URI gets a cursor with the same three columns, but only the external audio URI
            // gets rows, so video and internal queries see an empty but well-formed result. Ids 11
            // and 12 are the ones the picker hands back, so picking row 1 yields id 12.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE,
                    MediaStore.Audio.Media.TITLE_KEY});
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{11L, "海风", "海风"});
                cursor.addRow(new Object[]{12L, "晨光", "晨光"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are ignored: insert gives null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Application context returned by startStarClock, used to build intents and read strings.
     */
    private Context context;

    @Before
    public void setUp() {
        context = StarClockTestDb.startStarClock("http://127.0.0.1:9/");
        StarClockTestDb.useEmpty(context);
        // The provider is registered before any activity is built, so the screens' first media
        // query already reaches DeviceMedia.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    @Test
    public void ownMusicChosenInThePickerBecomesTheAlarmsRingtone() {
        Alarm alarm = new Alarm();
        alarm.setHour(6);
        alarm.setRingtone_id(RingtoneMediaHelper.getDefaultRingtoneMedia().get_id());
        // Saving gives the alarm a stored default ringtone, so the page has a current ringtone to
        // replace; the second test covers an alarm that was never saved.
        alarm.save();
        Intent open = new Intent(context, AlarmNormalRingtoneActivity.class).putExtra("alarm", alarm);
        ActivityController<AlarmNormalRingtoneActivity> controller =
                Robolectric.buildActivity(AlarmNormalRingtoneActivity.class, open).setup();
        AlarmNormalRingtoneActivity page = controller.get();
        // Lets the work the page posted during setup finish before any click.
        shadowOf(Looper.getMainLooper()).idle();

        // The video entry is opened with a plain start, so it is read with getNextStartedActivity;
        // the music entry below waits for a result and is read with
        // getNextStartedActivityForResult.
        page.onPreferenceTreeClick(page.getPreferenceScreen(), page.findPreference("prefs_video_custom"));
        assertEquals(CustomVideoSelectorActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.onPreferenceTreeClick(page.getPreferenceScreen(), page.findPreference("prefs_ring_custom"));
        // The recorded intent is used twice: to build the picker, and as the request handed back
        // to receiveResult, which matches it to the page's pending request.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CustomMusicSelectorActivity.class.getName(), pick.getComponent().getClassName());

        ActivityController<CustomMusicSelectorActivity> pickerController =
                Robolectric.buildActivity(CustomMusicSelectorActivity.class, pick).setup();
        CustomMusicSelectorActivity picker = pickerController.get();
        // The picker's list is the first child of the content frame, that is, the view the picker
        // set as its content.
        ListView songs = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, songs.getCount());
        // Position 1 with id 12 is the second row, 晨光, so the expected path below is the audio URI
        // with 12 appended.
        songs.performItemClick(null, 1, 12L);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        // The picker is torn down before its result is delivered, as if it had left the stack.
        pickerController.pause().stop().destroy();

        // Feeds the picker's RESULT_OK intent into the page's onActivityResult; the page must then
        // store the song, set it on the alarm and finish with the alarm as its result.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertTrue(page.isFinishing());
        Alarm result = shadowOf(page).getResultIntent().getParcelableExtra("alarm");
        // The ringtone is read back from the database by the id on the returned alarm, so the test
        // proves the ringtone was saved and not only set.
        RingtoneMedia ringtone = LitePal.find(RingtoneMedia.class, result.getRingtone_id());
        assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "12").toString(),
                ringtone.getRingtone_media_path());
        // After own music is chosen, the returned alarm's resource type must be 1.
        assertEquals(1, result.getRingtone_res_type());
        controller.pause().stop().destroy();
    }

    @Test
    public void anAlarmWithNoStoredRingtoneOpensTheMusicPicker() {
        // Never saved and given no ringtone id, so the page opens with no stored ringtone.
        Alarm alarm = new Alarm();
        alarm.setHour(6);
        Intent open = new Intent(context, AlarmNormalRingtoneActivity.class).putExtra("alarm", alarm);
        ActivityController<AlarmNormalRingtoneActivity> controller =
                Robolectric.buildActivity(AlarmNormalRingtoneActivity.class, open).setup();
        AlarmNormalRingtoneActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        page.onPreferenceTreeClick(page.getPreferenceScreen(), page.findPreference("prefs_ring_custom"));
        assertEquals(CustomMusicSelectorActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void theSystemTabListsThePhonesRingtonesWithNoEmptyPage() {
        Alarm alarm = new Alarm();
        alarm.setHour(6);
        // ring_id and ring_volume come from the alarm's unset fields, so the screen opens with its
        // defaults.
        Intent open = new Intent(context, RingtoneActivity.class).putExtra("alarm", alarm)
                .putExtra("ring_id", alarm.getRingtone_id()).putExtra("ring_volume", alarm.getVolume());
        ActivityController<RingtoneActivity> controller = Robolectric.buildActivity(RingtoneActivity.class, open).setup();
        RingtoneActivity screen = controller.get();
        ((TabLayout) screen.findViewById(R.id.ringtone_tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();

        View page = null;
        // Finds the system page's root view among the screen's fragments; if that fragment is
        // missing, page stays null and the next assertion fails with a NullPointerException.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SystemRingtoneFragment) {
                page = fragment.getView();
            }
        }
        assertTrue(page.isShown() && ViewTexts.hasText(page, "海风") && ViewTexts.hasText(page, "晨光"));
        // The empty-data text may be absent, or present but hidden; the test fails only if it is
        // shown.
        TextView empty = ViewsOfType.find(page, TextView.class, context.getString(R.string.alarm_empty_data));
        assertTrue("the system tab reads 还没有闹钟 above its ringtones", empty == null || !empty.isShown());
        controller.pause().stop().destroy();
    }
}
