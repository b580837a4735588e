/*
 * Lets the user pick background music for a note, preview it, and return the choice to the caller
 * as the "music" result extra. bindUI reads any current selection from the launching intent into
 * mBgMusic and mUniqueKey, then builds a two-tab pager whose online and local fragments get that
 * key. Picks arrive as BgMusic events on the EventBus registered in initData; each one updates the
 * label and drives looped playback in a single reused MediaPlayer. Saving either passes the track
 * straight to the presenter or first starts a download and waits for a matching DownloadEvent.
 * onMusicSetSuccess and onMusicSetFail then finish with the result or show a toast.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;
import com.alvonix.calendar.event.DownloadEvent;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.note.data.BgMusic;
import com.alvonix.calendar.module.note.download.NoteResourceDownloadService;
import com.alvonix.calendar.module.note.presenter.NoteMusicPresenter;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.NoteImageUtil;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoteMusicActivity extends ToolbarActivity<NoteMusicPresenter> implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @BindView(R.id.music_select_text)
    TextView mSelectText;
    @BindView(R.id.note_music_tab_layout)
    TabLayout mTab;
    @BindView(R.id.note_music_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.clear_select)
    ImageView mClearSelect;

    /**
     * Current selection, which may not be saved yet; null means no music, either because none came
     * in the intent or because the user cleared it.
     */
    private BgMusic mBgMusic;
    /**
     * Key of the music passed in at launch, or null. It is never changed afterwards, so back
     * navigation compares it with mBgMusic to detect an unsaved change.
     */
    private String mUniqueKey;
    /**
     * True from bindUI until onDestroy; it stops events and presenter callbacks from touching a
     * destroyed screen.
     */
    private boolean mIsActive;

    /**
     * Pairs fragment i with tab title i. getCount uses only the fragment list, so the title list
     * must be at least as long.
     */
    private static class MusicPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;
        private List<String> mTabs;

        MusicPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabs) {
            super(fm);
            mFragments = fragments;
            mTabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position);
        }
    }

    private AlertDialog mDialog;
    private OnlineMusicFragment mOnlineFragment;
    private LocalMusicFragment mLocalFragment;
    private MediaPlayer mMediaPlayer;

    @Override
    public NoteMusicPresenter newP() {
        return createPresenter();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.note_bg_music);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_music;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mIsActive = true;
        mToolbar.setTitleTextColor(getColor(R.color.note_edit_confirm));
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        mClearSelect.setOnClickListener(this);
        List<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.note_recommend_music));
        tabs.add(getString(R.string.note_local_music));
        List<Fragment> fragments = new ArrayList<>();
        Intent intent = getIntent();
        // Without a "music" extra, mUniqueKey stays null and both fragments are created with a
        // null key.
        if (intent != null && intent.hasExtra("music")) {
            mBgMusic = intent.getParcelableExtra("music");
            mUniqueKey = mBgMusic.getUniqueKey();
            mSelectText.setText(mBgMusic.getName());
        }
        mOnlineFragment = OnlineMusicFragment.newInstance(mUniqueKey);
        mLocalFragment = LocalMusicFragment.newInstance(mUniqueKey);
        // The order here, online first and local second, is what onPageSelected relies on for
        // positions 0 and 1.
        fragments.add(mOnlineFragment);
        fragments.add(mLocalFragment);
        MusicPagerAdapter musicPagerAdapter = new MusicPagerAdapter(getFragmentManager(), fragments, tabs);
        mViewPager.setAdapter(musicPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mTab.setupWithViewPager(mViewPager);
    }

    @Override protected void onResume() {
        super.onResume();
        EventTracker.track("NpEditBGMListClk", TrackingConstants.EventTypeNames.CLICK).submit();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    public NoteMusicPresenter createPresenter() {
        return new NoteMusicPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadMusicEvent(DownloadEvent event) {
        // Reacts only to the download whose path equals the path saveMusic stored on mBgMusic;
        // other downloads are ignored. A match finishes the save that saveMusic deferred.
        if (mIsActive && event != null && mBgMusic != null) {
            String path = mBgMusic.getPath();
            if (path != null && path.equals(event.getPath())) {
                getP().selectBgMusic(mBgMusic);
            }
        }
    }

    public void onMusicSetSuccess(long musicId) {
        // Stores the id produced by the presenter on the selection and returns it with RESULT_OK.
        // The mIsActive guard skips all of this once the screen is destroyed.
        if (mIsActive) {
            mBgMusic.setId(musicId);
            Intent intent = new Intent();
            intent.putExtra("music", mBgMusic);
            setResult(RESULT_OK, intent);
            ToastUtils.showToastRes(R.string.note_music_set_success);
            finish();
        }
    }

    public void onMusicSetFail() {
        ToastUtils.showToastRes(R.string.note_music_set_fail);
    }

    @Override
    protected void onNavigateBack() {
        String key = mBgMusic == null ? null : mBgMusic.getUniqueKey();
        // Prompts when the selection differs from the launch one. Example: launched with key "k1"
        // and then cleared, key is null, so the first clause is true. Launched with no music and
        // "k2" picked, the second clause is true. If "k1" is still selected, back proceeds
        // normally.
        if ((mUniqueKey != null && !mUniqueKey.equals(key)) || (mBgMusic != null && !key.equals(mUniqueKey))) {
            showSaveDialog();
        } else {
            super.onNavigateBack();
        }
    }

    /**
     * Launches without a "music" extra, so nothing is preselected.
     */
    public static void start(Activity context) {
        ActivityLauncher.create().from(context).to(NoteMusicActivity.class).launch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the label, the selection and both fragments' highlights, then pauses
            // playback. mUniqueKey is left as it was, so leaving after a clear still prompts if
            // the screen opened with music.
            case R.id.clear_select:
                mSelectText.setText(null);
                mBgMusic = null;
                mOnlineFragment.selectRingId(null);
                mLocalFragment.setSelectedKey(null);
                pausePlay();
                break;
        }
    }

    @OnClick(R.id.img_save_music)
    public void onProcessSave() {
        // The tracking below runs after saveMusic, even if that call already finished the
        // activity. It logs the selected name, or null when cleared.
        saveMusic();

        EventTracker.track("NpEditBGMSaveClk", TrackingConstants.EventTypeNames.CLICK)
                .addParam("content", mBgMusic == null ? null : mBgMusic.getName())
                .submit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMusicChange(BgMusic bgMusic) {
        // The label is updated before the same-track check, so it shows the tapped track in both
        // branches.
        String name = bgMusic.getName();
        mSelectText.setText(name);
        // Tapping the track that is already selected toggles between pause and resume instead of
        // reloading it.
        if (mBgMusic != null && mMediaPlayer != null && mBgMusic.getUniqueKey().equals(bgMusic.getUniqueKey())) {
            if (mMediaPlayer.isPlaying()) {
                pausePlay();
            } else {
                mMediaPlayer.start();
            }
            return;
        }
        mBgMusic = bgMusic;
        playMusic();
    }

    /**
     * The data source is the online URL or, when that is empty, the unique key parsed as a URI.
     * reset lets the reused player take a new source whatever state it is in. prepareAsync keeps
     * the UI thread free, and playback starts in onPrepared. An IOException is only logged.
     */
    public void playMusic() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        String url = mBgMusic.getOnlineUrl();
        if (TextUtils.isEmpty(url)) {
            url = mBgMusic.getUniqueKey();
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(getBaseContext(), Uri.parse(url));
            mMediaPlayer.setVolume(1f, 1f);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.logDebug("play bg music error");
        }
    }

    public void pausePlay(){
        // Pauses only while playing; the clear button and the same-track toggle both go through
        // this check.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Re-syncs the tab just shown with mBgMusic, because the selection may have changed while
        // the other tab was visible.
        if (position == 0) {
            mOnlineFragment.selectRingId(mBgMusic == null ? null : mBgMusic.getUniqueKey());
            EventTracker.track("NpEditBGMRecommendClk", TrackingConstants.EventTypeNames.CLICK)
                    .submit();
        } else if (position == 1) {
            mLocalFragment.setSelectedKey(mBgMusic == null ? null : mBgMusic.getUniqueKey());
            EventTracker.track("NpEditBGMLocalClk", TrackingConstants.EventTypeNames.CLICK)
                    .submit();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cleared first, so any late event or presenter callback that arrives during teardown is
        // ignored.
        mIsActive = false;
        EventBus.getDefault().unregister(this);
        if (mMediaPlayer != null) {
            // Released and nulled so that a later playMusic cannot reuse a released player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mDialog != null) {
            // Dismissing here keeps an open save dialog from outliving the activity's window.
            mDialog.dismiss();
        }
    }

    @Override public void onBackPressed() {
        String key = mBgMusic == null ? null : mBgMusic.getUniqueKey();
        // Same change test as onNavigateBack, so the hardware back key and the toolbar arrow
        // behave alike.
        if ((mUniqueKey != null && !mUniqueKey.equals(key)) || (mBgMusic != null && !key.equals(mUniqueKey))) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    public void showSaveDialog() {
        // Returns early so that repeated back presses do not stack dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        View view = View.inflate(this, R.layout.widget_save_dialog, null);
        TextView exit = (TextView) view.findViewById(R.id.exit);
        TextView save = (TextView) view.findViewById(R.id.save);
        ((TextView)view.findViewById(R.id.save_dialog_content)).setText(R.string.note_save_music);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // Exit discards the change; no result is set before finish.
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving may finish the activity right away or only after a download completes, so
                // the dialog is dismissed here either way.
                saveMusic();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // Uses the same "from" value as the popup exposure event below.
                EventTracker.track("NpEditReturnConformClk", TrackingConstants.EventTypeNames.EXPOSE)
                    .addParam("from", "退出设置音乐")
                    .submit();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        mDialog = builder.create();
        // Touching outside does not dismiss it, so the user must choose exit or save.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        EventTracker.track("NpEditReturnPopupExp", TrackingConstants.EventTypeNames.EXPOSE)
            .addParam("from", "退出设置音乐")
            .submit();
    }

    public void saveMusic() {
        // Has three outcomes. No selection returns RESULT_OK with no extra. An empty online URL
        // marks a local track, which goes straight to the presenter. An online track is played
        // from a cached file and downloaded first when that file is missing.
        if (mBgMusic != null) {
            if (TextUtils.isEmpty(mBgMusic.getOnlineUrl())) {
                getP().selectBgMusic(mBgMusic);
            } else {
                // The cache name comes from the key; for example, key "42" gives "music_42.aac" in
                // the background music directory.
                String name = "music_" + mBgMusic.getUniqueKey() + ".aac";
                File file = new File(NoteImageUtil.getBgMusicDir(), name);
                // The path is set before the existence check, because onDownloadMusicEvent matches
                // the finished download against this path.
                mBgMusic.setPath(file.getAbsolutePath());
                if (file.exists()) {
                    getP().selectBgMusic(mBgMusic);
                } else {
                    boolean isAvailable = NetworkUtil2.isNetworkAvailable();
                    if (isAvailable) {
                        // Hands the URL, the target subdirectory and the file name to the download
                        // service; the save continues in onDownloadMusicEvent.
                        Intent intent = new Intent(this, NoteResourceDownloadService.class);
                        intent.putExtra("url", mBgMusic.getOnlineUrl());
                        intent.putExtra("path", "StarNote/bgmusic");
                        intent.putExtra("name", name);
                        startService(intent);
                    } else {
                        // With no network and no cached file, the screen closes with
                        // RESULT_CANCELED and a toast.
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                        ToastUtils.showToastRes(R.string.set_bg_music_error);
                    }
                }
            }
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
