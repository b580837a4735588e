/*
 * Builds the female-mode reminder screen, which has a toolbar with a search action, a two-tab
 * pager of reminder pages and an optional sliding banner above them. bindUI wires the toolbar,
 * tabs and pages after the views are bound, and initData starts the banner load. The banner
 * request runs on an IO thread, and its result or its error reaches showRemindBanner on the main
 * thread. The Disposable from that request is the only state kept between calls, and onDestroy
 * releases it. Tab changes and search clicks are each reported through EventTracker.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.remind.tab2.RemindBannerAdapter;
import com.alvonix.calendar.module.remind.tab2.RemindInfo;
import com.alvonix.calendar.module.remind.tab2.RemindPresenter;
import com.alvonix.calendar.module.search.SearchActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;
import com.alvonix.calendar.widget.slideviewpage.AutoSlideViewpager;
import com.alvonix.calendar.widget.slideviewpage.PagerIndicator;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FemaleRemindFragment extends VLazyFragment implements Toolbar.OnMenuItemClickListener {

  private static final String TAG = FemaleRemindFragment.class.getSimpleName();

  @BindView(R.id.remind_banner_container)
  FrameLayout remindBannerContainer;
  @BindView(R.id.remind_banner_pager)
  AutoSlideViewpager viewpager;
  @BindView(R.id.remind_banner_indicator)
  PagerIndicator indicator;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.container) LinearLayout mContainer;
  @BindView(R.id.view_container) NoScrollViewPager mViewPager;
  @BindView(R.id.sliding_tab_layout) SlidingTabLayout mTabLayout;
  private RemindPagerAdapter pagerAdapter;

  RemindBannerAdapter bannerAdapter;

  /**
   * Holds the banner request so that onDestroy can cancel it. It stays null until loadRemindBanner
   * subscribes, and also when no request is made.
   */
  private Disposable mDisposable;

  @Override public Object newP() {
    return createPresenter();
  }

  public static FemaleRemindFragment newInstance() {
    return new FemaleRemindFragment();
  }

  @Override public int getLayoutId() {
    return R.layout.female_fragment_remind_new;
  }

  @Override public void initData(Bundle savedInstanceState) {
    loadRemindBanner();
  }

  @Override public void bindUI(View rootView) {
    super.bindUI(rootView);
    // The top padding equals the activity's top inset so the content starts below it. The cast
    // requires the host activity to be a MainActivity.
    mContainer.setPadding(0, ((MainActivity) getActivity()).getInsetTop(), 0, 0);
    mToolbar.setTitle("");
    mToolbar.inflateMenu(R.menu.menu_search);
    mToolbar.setOnMenuItemClickListener(this);

    mTabLayout.setCustomTabView(R.layout.female_item_pager_tab, R.id.tab_title);
    mTabLayout.setSelectedIndicatorColors(getActivity().getColor(R.color.female_color_3));

    // The order of the pages fixes each tab's meaning: index 0 is the menstrual reminder page with
    // the health title, and index 1 is the general reminder page with the calendar title, matching
    // getPageTitle.
    List<Fragment> fragments = new ArrayList<>();
    fragments.add(FemaleMenstrualRemindView.newInstance());
    fragments.add(FemaleRemindView.newInstance());
    pagerAdapter = new RemindPagerAdapter(getChildFragmentManager(), fragments);

    // There are only two pages, so a limit of 2 keeps both page fragments alive when the user
    // switches tabs.
    mViewPager.setOffscreenPageLimit(2);
    mViewPager.setAdapter(pagerAdapter);
    pagerAdapter.notifyDataSetChanged();
    mTabLayout.setViewPager(mViewPager);
    mViewPager.setCurrentItem(0);
    // Each page selection sends one click event whose type is that page's title. For example,
    // selecting position 1 reports the calendar reminder title.
    mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        EventTracker.with("CalGirlRemindTabClk", TrackingConstants.EventTypeNames.CLICK)
            .addProp("type", pagerAdapter.getPageTitle(position).toString())
            .send();
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });

  }

  public void showRemindBanner(List<RemindInfo> listResult) {
    // A null or empty list changes nothing and leaves the container's visibility as it was. A null
    // passed after a banner is shown does not hide it.
    if (listResult == null || listResult.size() == 0) {
    } else {
      remindBannerContainer.setVisibility(View.VISIBLE);
      // The indicator is sized to the list and reset to the first page before the adapter is set.
      // For example, three items give three marks with the first one active.
      indicator.setTotalPageSize(listResult.size());
      indicator.setCurrentPage(0);
      bannerAdapter = new RemindBannerAdapter(listResult, getContext());
      viewpager.setAdapter(bannerAdapter);
      viewpager.dataSetChanged();
      viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Keeps the indicator's current page in step with the banner page that is shown.
        @Override public void onPageSelected(int position) {
          indicator.setCurrentPage(position);
        }

        @Override public void onPageScrollStateChanged(int state) {
        }
      });
    }
  }

  public RemindPresenter createPresenter() {
    return new RemindPresenter();
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_search:
        SearchActivity.start(getActivity(), "\u661f\u63a8\u8350");
        EventTracker.with("RemindSearchClk", TrackingConstants.EventTypeNames.CLICK).send();
        break;
    }
    // Returns true for every item, so a click counts as handled even for ids other than the search
    // item.
    return true;
  }

  public void loadRemindBanner() {
    // The banner is only requested when order "11" exists
    if (OrderManager.getInstance().findOrder("11") == null) {
      // Without that order, the banner gets null, which leaves it unchanged, and no Disposable is
      // created.
      showRemindBanner(null);
      return;
    }
    // The request sends the analytics channel, the fixed platform string, the app version code and
    // the current calendar mode as text. The call runs on the IO scheduler, and both callbacks run
    // on the main thread, where they can touch views.
    mDisposable = ApiClient.createGiftApi()
        .getNoticeBanner(AnalyticsConfig.getChannel(App.instance), "android",
            AppUtils.getVersionCode(App.instance),
            AccountSettings.getCalendarMode() + "")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer() {
          @Override
          public void accept(Object o) throws Exception { handleResult((Result<List<RemindInfo>>) o); }

          public void handleResult(Result<List<RemindInfo>> listResult) throws Exception{
            Log.d(TAG, "getRemindBannerInfo() -->> ok listResult.getData() =  " + listResult.getData());
            showRemindBanner(listResult.getData());
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // A failed request is logged and then handled like an empty result, so the banner
            // stays as it was.
            Log.d(TAG, "getRemindBannerInfo() -->> error = " + throwable.getMessage());
            showRemindBanner(null);
          }
        });
  }

  @Override
  public void onDestroy() {
    // Cancels a banner request that is still running, so its callback cannot reach
    // showRemindBanner after the fragment is destroyed.
    if (mDisposable != null && !mDisposable.isDisposed()) {
      mDisposable.dispose();
      mDisposable = null;
    }
    super.onDestroy();
  }

  /**
   * Pager adapter over the fixed list of page fragments built in bindUI. Each position returns the
   * same instance from that list rather than building a new one.
   */
  class RemindPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;

    RemindPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
      super(fm);
      // Pops the top entry of the given manager's back stack before the page list is stored.
      fm.popBackStack();
      this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
      return mFragments.get(position);
    }

    @Override
    public int getCount() {
      return mFragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
      // Returning POSITION_NONE for every page makes each notifyDataSetChanged drop all pages and
      // rebuild them through getItem.
      return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
      // Only positions 0 and 1 have titles. Any other position gets an empty string, which the
      // page-selection event would then report as its type.
      if (position == 0) {
        return getString(R.string.health_remind);
      } else if (position == 1) {
        return getString(R.string.calendar_remind);
      }

      return "";
    }
  }

}
