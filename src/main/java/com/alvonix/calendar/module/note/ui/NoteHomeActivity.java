/*
 * Hosts three note pages in a pager with a bottom tab indicator: the list, dress and discover
 * fragments, in that order. bindUI builds the fragments and the adapter. initData loads medals and
 * starts a one-time local sync when the user is logged in. onResume reads the launch intent's
 * "from" extra to choose a tab and report exposure events. Back presses go first to a handler that
 * a fragment can register, and results from other activities go only to the list fragment.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BackPressHandler;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.note.NoteSyncManager;
import com.alvonix.calendar.module.note.MedalManager;
import com.alvonix.calendar.module.note.presenter.NotePresenter;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.bottomtab.AlphaTabsIndicator;

import java.util.ArrayList;
import java.util.List;

public class NoteHomeActivity extends VActivity implements ViewPager.OnPageChangeListener, NoteListFragment.TabsVisibilityCallback {

    private static final String TAG = NoteHomeActivity.class.getSimpleName();
    /**
     * The order of insertion sets the page positions: 0 is the list, 1 is dress and 2 is discover.
     * onResume and onPageSelected depend on these indexes.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private NoteListFragment listFragment;
    private NoteDiscoverFragment discoverFragment;
    private NoteDressFragment dressFragment;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.alphaIndicator)
    AlphaTabsIndicator mIndicator;
    private BackPressHandler backPressHandler;

    @Override
    public Object newP() {
        return createPresenter();
    }

    public NotePresenter createPresenter() {
        return new NotePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_home;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        listFragment = NoteListFragment.newInstance();
        // The list fragment uses this callback to show or hide the tab indicator through
        // setTabsHidden.
        listFragment.setTabsVisibilityCallback(this);
        discoverFragment = NoteDiscoverFragment.newInstance();
        dressFragment = NoteDressFragment.newInstance();
        fragments.add(listFragment);
        fragments.add(dressFragment);
        fragments.add(discoverFragment);
        NoteHomeFragmentAdapter adapter = new NoteHomeFragmentAdapter(
                getFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // The offscreen limit equals the page count, so once the pages are created all three are
        // kept alive while switching tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setScanScroll(false);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setTabCurrenItem(0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Medals are requested only when the network is available and a user is logged in.
        if (NetworkUtil2.isNetworkAvailable() && AccountManager2.isLogin()) {
            ((NotePresenter) getP()).loadMedals(1);
        }
        //登录后同步本地数据
        if (AccountManager2.isLogin() && SharedPrefs.getBoolean("note_logined_local_sync", true))
            new NoteSyncManager().syncLocalDataOnce(AccountManager2.getUid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            // Each recognised value selects a tab and is then overwritten with an empty string, so
            // a later resume with the same intent does not switch tabs again. Other non-empty
            // values stay in the intent and are reported again on each resume.
            if ("记事本编辑页".equals(from)) {
                mIndicator.setTabCurrenItem(1);
                intent.putExtra("from", "");
            } else if ("记事本首页".equals(from)) {
                mIndicator.setTabCurrenItem(0);
                intent.putExtra("from", "");
            }
            if (!TextUtils.isEmpty(from)) {
                // Any non-empty source is reported as a notepad exposure, and the desktop shortcut
                // source is also reported under a second event.
                EventTracker.event("HomeNotepadExp", TrackingConstants.EventTypeNames.EXPOSE)
                        .put("from", from)
                        .report();
                if ("桌面记事本快捷方式".equals(from)) {
                    EventTracker.event("Daufrom", TrackingConstants.EventTypeNames.EXPOSE)
                            .put("from", from)
                            .report();
                }
            }
        }
        // This flag is reset to false every time the activity resumes.
        SharedPrefs.putBoolean("star_note_book_guide_in_remind", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Although only index 0 is checked, the result is forwarded to listFragment; the dress and
        // discover pages never receive results through this path.
        if (fragments.get(0) != null) {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void startWithFrom(Activity activity, String from) {
        ActivityLauncher.create()
                .putString("from", from)
                .from(activity)
                .to(NoteHomeActivity.class)
                .launch();
    }

    public static void startWithNotebook(Activity activity, Parcelable notebook) {
        ActivityLauncher.create()
                .putParcelable("notebook", notebook)
                .from(activity)
                .to(NoteHomeActivity.class)
                .launch();
    }

    public static void startWithStationery(Activity activity, Stationery stationery, String from) {
        ActivityLauncher.create()
                .from(activity)
                .putParcelable("stationery", stationery)
                .putString("from", from)
                .to(NoteHomeActivity.class)
                .launch();

        // The click event is reported on every call, right after the launch is requested.
        EventTracker.event("NpLetterPageStoreClk", TrackingConstants.EventTypeNames.CLICK).report();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the dress and discover positions report exposure; selecting the list at 0 reports
        // nothing.
        switch (position) {
            case 1:
                EventTracker.event("HomeStoreExp", TrackingConstants.EventTypeNames.EXPOSE).report();
                break;
            case 2:
                EventTracker.event("HomeFindExp", TrackingConstants.EventTypeNames.EXPOSE).report();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void setTabsHidden(boolean isHidden) {
        if (isHidden) {
            // GONE removes the indicator from the layout entirely, not just from view.
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    public void syncMedals(List<MedalBean> medals) {
        // An empty list leaves the stored medal states unchanged, and a null list would throw
        // here.
        if (medals.size() != 0)
            MedalManager.getInstance().saveMedalStates(medals);
    }

    public void setBackPressHandler(BackPressHandler backPressHandler) {
        this.backPressHandler = backPressHandler;
    }

    @Override
    public void onBackPressed() {
        // If the registered handler returns true it has consumed the press, and the default
        // behaviour, such as finishing the activity, is skipped.
        if (backPressHandler != null && backPressHandler.onBackPressed()) {
            AppLog.logDebugWithTag(TAG, "onBackPressed: 由Fragment自己处理");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds the activity's own list object, not a copy, so page positions follow the order set in
     * bindUI.
     */
    class NoteHomeFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        NoteHomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
