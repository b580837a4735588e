package com.eldeno.clock.starclock.ui.ringtone;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.ui.ClockBaseActivity;
import com.eldeno.clock.starclock.widget.ringtone.RingToneViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the alarm's ringtone ("alarm", "ring_id", "ring_volume") among the star, system, local
 * and saved ringtones, one page each. The pages hear when they are shown or left, and the
 * volume keys go to the page shown. Leaving returns the ringtone chosen here ("res_id", -1 when
 * none was) and the volume ("ring_volume").
 */
public class RingtoneActivity extends ClockBaseActivity {
    private final List<RingtoneBaseFragment> pages = new ArrayList<>();
    private RingToneViewPager pager;
    private int current;
    private long openTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        openTime = System.currentTimeMillis();
        Intent intent = getIntent();
        Alarm alarm = intent.getParcelableExtra("alarm");
        int ringId = intent.getIntExtra("ring_id", 0);
        int volume = intent.getIntExtra("ring_volume", 80);

        pages.add(LeStarRingtoneFragment.newInstance());
        pages.add(SystemRingtoneFragment.newInstance());
        pages.add(RingtoneLocalFragment.newInstance());
        pages.add(FavorRingtoneFragment.newInstance());
        for (RingtoneBaseFragment page : pages) {
            page.getArguments().putInt("ring_id", ringId);
            page.setAlarm(alarm);
            page.setVolume(volume);
        }
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.ringtone_tab_star));
        titles.add(getString(R.string.alarm_alert_title_ringtone_system));
        titles.add(getString(R.string.ringtone_tab_local));
        titles.add(getString(R.string.clock_my_ring));

        pager = findViewById(R.id.ringtone_pager);
        pager.setAdapter(new RingtonePagerAdapter(getSupportFragmentManager(),
                new ArrayList<Fragment>(pages), titles));
        pager.setOffscreenPageLimit(pages.size());
        TabLayout tabs = findViewById(R.id.ringtone_tabs);
        tabs.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pages.get(current).onPageHidden();
                current = position;
                pages.get(current).onPageResume();
            }
        });
    }

    /**
     * One preview at a time: the pages not shown stop theirs.
     */
    public void onPreviewStart() {
        for (int i = 0; i < pages.size(); i++) {
            if (i != pager.getCurrentItem() && pages.get(i).isAdded()) {
                pages.get(i).stopPlayback();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int delta = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 10 : -10;
            if (pages.get(pager.getCurrentItem()).adjustVolume(delta)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        RingtoneHelper helper = RingtoneHelper.getInstance();
        data.putExtra("res_id", helper.lastUpdateTime > openTime ? helper.ringtone_id : -1);
        data.putExtra("ring_volume", pages.get(pager.getCurrentItem()).getVolume());
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
