/*
 * Tests the voice square by seeding the list it keeps under the square_voice key in SharedPrefs,
 * then building the activity and reading its RecyclerView. A first build, made before anything is
 * kept, shows the empty layout instead. Io work runs inline and MediaPlayer is given media info
 * for any source, so the preview played on a tap does not fail. The Rx registries are reset after
 * each test.
 */
package com.alvonix.calendar.module.remind.voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The voice square: with the server out of reach it lists the voices kept from the last load,
 * and leaving it hands the tapped voice back to the reminder editor; with none kept it shows
 * its empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class VoicerSquareActivityTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // the spoken preview of a tapped voice is a playable sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theKeptVoicesAreListedAndTheTappedOneHandedBack() {
        // Built before anything is kept under square_voice, so there are no voices to list and the
        // empty layout shows.
        Activity empty = Robolectric.buildActivity(VoicerSquareActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_layout).getVisibility());

        List<VoiceSquareEntity.CloudBean> voices = new ArrayList<>();
        voices.add(voice("xiaoyan", "小燕"));
        voices.add(voice("xiaofeng", "小峰"));
        VoiceSquareEntity kept = new VoiceSquareEntity();
        kept.setCloud(voices);
        // Two voices are kept under square_voice, the key the square lists from when the server is
        // out of reach.
        SharedPrefs.putObject("square_voice", kept);

        VoicerSquareActivity square = Robolectric.buildActivity(VoicerSquareActivity.class,
                new Intent().putExtra("seletedPerson", "xiaoyan")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = square.findViewById(R.id.voicer_recyclerview);
        RecyclerView.Adapter adapter = rows.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The second row is created and bound straight from the adapter rather than taken from the
        // laid-out list.
        RecyclerView.ViewHolder second = adapter.createViewHolder(rows, adapter.getItemViewType(1));
        adapter.bindViewHolder(second, 1);
        assertEquals("小峰", ((TextView) second.itemView.findViewById(R.id.voice_name)).getText().toString());

        second.itemView.performClick();
        // Leaving by back sets RESULT_OK and puts the last tapped voice's value and show name into
        // the result Intent.
        square.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(square).getResultCode());
        Intent result = shadowOf(square).getResultIntent();
        assertEquals("xiaofeng", result.getStringExtra("voicer_value"));
        assertEquals("小峰", result.getStringExtra("voicer_name"));
    }

    /**
     * Builds a voice with only its value and show name set.
     */
    private static VoiceSquareEntity.CloudBean voice(String value, String name) {
        VoiceSquareEntity.CloudBean bean = new VoiceSquareEntity.CloudBean();
        bean.setValue(value);
        bean.setShow_name(name);
        return bean;
    }
}
