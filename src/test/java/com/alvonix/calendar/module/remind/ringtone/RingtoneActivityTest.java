/*
 * Robolectric test of the reminder ringtone chooser. It saves one ring, opens the screen, finds
 * the system tab's recycler, and checks its first two rows: the saved ring, then the bundled
 * default. It then taps the first row and confirms, and expects the chosen ring to be stored in
 * AccountSettings. Rows are built and bound straight through the adapter by row(), so they can be
 * read without a layout pass.
 */
package com.alvonix.calendar.module.remind.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.setting.AccountSettings;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Choosing the reminder ringtone: the system tab lists the saved rings and the bundled default,
 * a tapped ring is played, and confirming makes it the reminders' ringtone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class RingtoneActivityTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The saved ring's file is never written; default media info for every source lets the
        // shadow player accept it when the tapped ring is played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aTappedRingBecomesTheRingtoneOnConfirm() {
        RingEntity saved = new RingEntity();
        saved.setName("海浪");
        // The path points under the app's files directory.
        saved.setLocalPath(RuntimeEnvironment.getApplication().getFilesDir() + "/waves.mp3");
        saved.setTime(System.currentTimeMillis());
        assertTrue(saved.save());

        RingtoneActivity activity = Robolectric.buildActivity(RingtoneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = null;
        // Only the system-type tab's recycler is kept; if no such tab is attached, rows stays null
        // and the adapter lookup below throws.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof RingtoneTabFragment
                    && ((RingtoneTabFragment) fragment).getType() == RingtoneTabFragment.TYPE_SYSTEM) {
                rows = fragment.getView().findViewById(R.id.remind_tab_recycler);
            }
        }
        RecyclerView.Adapter adapter = rows.getAdapter();
        // At least two rows are needed: the saved ring and the bundled default.
        assertTrue(adapter.getItemCount() >= 2);
        RecyclerView.ViewHolder first = row(rows, 0);
        assertEquals("海浪", ((TextView) first.itemView.findViewById(R.id.ringtone_item)).getText().toString());
        // The bundled default comes after the saved ring, at position 1.
        assertEquals("little star", ((TextView) row(rows, 1).itemView.findViewById(R.id.ringtone_item))
                .getText().toString());

        // The click reaches the listener bound by row(), even though that holder is not attached
        // to the recycler.
        first.itemView.findViewById(R.id.ringtone_item_layout).performClick();
        shadowOf(activity).clickMenuItem(R.id.remind_add_confirm);
        assertTrue(activity.isFinishing());
        // After confirming, the stored ringtone is the tapped one.
        assertEquals("海浪", AccountSettings.getRingtone(activity).getName());
    }

    /**
     * Creates a holder of the right view type and binds it at the given position, which gives a
     * readable, clickable row whether or not the recycler has laid it out.
     */
    private static RecyclerView.ViewHolder row(RecyclerView rows, int position) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
