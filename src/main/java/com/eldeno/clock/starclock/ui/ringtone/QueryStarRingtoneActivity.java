/*
 * Hosts a single OnlineRingtoneFragment for one group, titled by the group type from the intent. A
 * missing type defaults to recommended. The alarm and starting volume are set on the fragment
 * before it is committed. The volume keys step the fragment's volume, and Back returns its
 * position and volume with RESULT_OK.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.ui.ClockBaseActivity;

/**
 * One group of online ringtones (OnlineRingtoneFragment.QUERY_GROUP_KEY: selected, subscribed or
 * recommended), opened from the star ringtone page with the alarm ("alarm") and the volume
 * ("ring_volume"). Leaving returns the chosen ringtone ("res_id") and the volume.
 */
public class QueryStarRingtoneActivity extends ClockBaseActivity {
    private OnlineRingtoneFragment page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_res_container);
        Intent intent = getIntent();
        TextView title = findViewById(R.id.star_res_title);
        // A missing key gives TYPE_RECOMMEND. That type, and any type other than select or
        // subscribe, gets the high-quality title.
        int type = intent.getIntExtra(OnlineRingtoneFragment.QUERY_GROUP_KEY, OnlineRingtoneFragment.TYPE_RECOMMEND);
        title.setText(type == OnlineRingtoneFragment.TYPE_SELECT ? R.string.ringtone_selected_star_recommend
                : type == OnlineRingtoneFragment.TYPE_SUBSCRIBE ? R.string.ringtone_interest_star_recommend
                : R.string.ringtone_high_quality_star_recommend);
        // Only the group type goes into the page's arguments; the alarm and volume reach it
        // through the setters.
        Bundle args = new Bundle();
        args.putInt(OnlineRingtoneFragment.QUERY_GROUP_KEY, type);
        page = OnlineRingtoneFragment.newInstance(args);
        // Null if the caller sent no alarm; it is passed on as it is.
        Alarm alarm = intent.getParcelableExtra("alarm");
        page.setAlarm(alarm);
        // Defaults to 80 when the caller sent no volume.
        page.setVolume(intent.getIntExtra("ring_volume", 80));
        getSupportFragmentManager().beginTransaction().replace(R.id.star_res_container, page).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Each press moves the volume by 10. When the page uses the key, returning true
            // consumes it; otherwise the key goes to the default handling.
            if (page.adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 10 : -10)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Back always reports RESULT_OK, even when nothing changed; the position and volume come
        // from the page.
        data.putExtra("res_id", page.getPosition());
        data.putExtra("ring_volume", page.getVolume());
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
