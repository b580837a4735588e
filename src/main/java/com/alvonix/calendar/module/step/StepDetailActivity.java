/*
 * Hosts the step detail screen: a toolbar, a two-page pager of step fragments (week, then month)
 * driven by a sliding tab strip, and two share buttons. bindUI builds the tab list, adapter and
 * tab strip, then creates the share helper. The adapter attaches pageListener to every fragment
 * instance it hands out. When a fragment reports a new range, the listener copies that fragment's
 * date into the share helper and prepares its entity with a period code. The share clicks pass the
 * visible page index. onDestroy releases the share manager registered in bindUI and the helper.
 */
package com.alvonix.calendar.module.step;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.CommonTab;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.ShareManager;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.step.share.StepShareHelper;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.Calendar;

public class StepDetailActivity extends VActivity {

	@BindView(R.id.sliding_tab_layout)
	public SlidingTabLayout mSlideTab;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@BindView(R.id.mViewPager)
	NoScrollViewPager mViewPager;
	private ArrayList<CommonTab> mTabs = new ArrayList<>();
	private TabPagerAdapter pagerAdapter;
	private StepShareHelper shareHelper;
	private String mType;


	/**
	 * Copies the fragment's time into a new Calendar because the fragment keeps changing its own
	 * instance while navigating, and the share helper must not follow it. The type picks the
	 * period code: "day" is -1, "week" is 0 and "month" is 1. Any other type still sets the
	 * calendar but prepares no entity.
	 */
	private AbstractStepFragment.StepQueryListener pageListener = new AbstractStepFragment.StepQueryListener() {

		@Override
		public void onRangeChanged(String type, AbstractStepFragment fragment, int average, int
				total, int max) {
			Calendar newCalendar = Calendar.getInstance();
			newCalendar.setTimeInMillis(fragment.getCalendar().getTimeInMillis());
			shareHelper.setCalendar(newCalendar);
			switch (type) {
				case "day":
					shareHelper.prepareEntity(-1, average, total, max);
					break;
				case "week":
					shareHelper.prepareEntity(0, average, total, max);
					break;
				case "month":
					shareHelper.prepareEntity(1, average, total, max);
					break;
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.step_detail_layout;
	}

	@Override
	public Object newP() {
		return null;
	}

	@Override
	public void bindUI(View rootView) {
		super.bindUI(rootView);
		ShareManager.getInstance().registerWechat(this);
		mToolbar.setTitle(R.string.step_num);
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// Tab order fixes the page indices: 0 is week and 1 is month. Each type string is passed
		// to AbstractStepFragment.createForType, and each name is used for the tab titles and the
		// exposure events.
		mTabs.add(new CommonTab(getString(R.string.step_week_unit), "week"));
		mTabs.add(new CommonTab(getString(R.string.step_month_unit), "month"));
		pagerAdapter = new TabPagerAdapter(getFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
		// recreate them.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(0);
		mViewPager.setScanScroll(false);
		mSlideTab.setCustomTabView(R.layout.step_item_pager_tab, R.id.tab_title);
		mSlideTab.setSelectedIndicatorColors(getColor(R.color.orange_4));
		mSlideTab.setViewPager(mViewPager);
		pagerAdapter.notifyDataSetChanged();
		shareHelper = new StepShareHelper(this);
		// Sends the exposure event for the tab shown first; later tab switches send theirs from
		// onPageSelected below.
		EventTracker.with("StepModuleExp", TrackingConstants.EventTypeNames.EXPOSE)
				.addProp("tab", mTabs.get(0).name)
				.send();
		mSlideTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int
					positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				EventTracker.with("StepModuleExp", TrackingConstants.EventTypeNames.EXPOSE)
						.addProp("tab", mTabs.get(position).name)
						.send();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		StepManager.getInstance().saveNow();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up arrow behaves like the back key.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * Creates one fragment per entry in mTabs, built from the tab's type string, so adding a tab
	 * only needs a new entry in mTabs.
	 */
	private class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return AbstractStepFragment.createForType(mTabs.get(position).type);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// New fragments (from getItem) and restored ones both pass here and get the query listener.
			Object item = super.instantiateItem(container, position);
			if (item instanceof AbstractStepFragment) {
				((AbstractStepFragment) item).setQueryListener(pageListener);
			}
			return item;
		}

		@Override
		public int getCount() {
			// Returns 0 pages while mTabs is null.
			return mTabs == null ? 0 : mTabs.size();
		}

		@Nullable
		@Override
		public CharSequence getPageTitle(int position) {
			return mTabs.get(position).name;
		}
	}

	@OnClick(R.id.weixin)
	public void shareWeChat() {
		// The page index tells the helper which period to share (0 week, 1 month). The boolean
		// separates this button from the one below, which passes false.
		shareHelper.share(mViewPager.getCurrentItem(), true);
	}


	@OnClick(R.id.pengyou)
	public void shareWeChatCircle() {
		shareHelper.share(mViewPager.getCurrentItem(), false);
	}

	@Override
	protected void onDestroy() {
		// Releases the manager registered in bindUI and destroys the helper before the activity's
		// own teardown runs.
		ShareManager.getInstance().release();
		shareHelper.destroy();
		super.onDestroy();
	}

	/**
	 * Launches this screen from the given activity, with no extras.
	 */
	public static void start(Activity activity) {
		ActivityLauncher.create().from(activity).to(StepDetailActivity.class).launch();
	}
}
