/*
 * Shows a profile page for one star: a header with cover, icon, name, role, birthday, follow
 * button and description, above a row of tabs whose pages are fragments. initData reads the tag
 * id, category id and source label from intent extras or deep-link query parameters, then asks the
 * presenter to load the page. The public methods showLoading, showEmpty, bindStarInfo and showTabs
 * switch between the loading, empty and content states and fill the views. The tab pager is driven
 * by mTabs, which stays null until a non-empty tab list arrives, so the adapter reports zero pages
 * until then.
 */
package com.alvonix.calendar.module.homepage.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.RecommendTab;
import com.alvonix.calendar.bean.StarInfo;
import com.alvonix.calendar.module.calendar.weather.ApkInstaller;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.util.AudioPlayer;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.follow.FollowButton;
import com.alvonix.calendar.module.homepage.presenter.NewStarPresenter;
import com.alvonix.calendar.module.homepage.ui.star.AbstractStarFragment;
import com.alvonix.calendar.module.homepage.ui.view.widget.BlockExpandableTextView;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.FixAppBarLayoutBehavior;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

import java.util.List;

public class NewStarPageActivity extends VActivity<NewStarPresenter> implements ViewPager.OnPageChangeListener, View.OnClickListener,
    EmptyView.RetryListener {

  /**
   * The same keys name both the intent extras written by start and the query parameters read from
   * a deep link.
   */
  private static final String TAG_ID = "tagId";
  private static final String CATEGORY_ID = "category_id";
  public static final String EXTRA_ACTION_FROM = "extra_action_from";
  @BindView(R.id.app_bar)
  public AppBarLayout mAppBar;
  @BindView(R.id.toolbar_tv)
  public TextView mToolBarTv;
  @BindView(R.id.container)
  LinearLayout mContainer;
  @BindView(R.id.viewpager)
  public NoScrollViewPager mViewPager;
  @BindView(R.id.slide_tab)
  public SlidingTabLayout mSlideTab;
  @BindView(R.id.toolbar_iv)
  public ImageView mToolBarIv;
  @BindView(R.id.loading)
  public AVLoadingIndicatorView mLoadingView;
  @BindView(R.id.empty_layout)
  EmptyView mEmptyView;
  @BindView(R.id.toolbar_layout)
  public CollapsingToolbarLayout mCover;
  @BindView(R.id.left_image)
  ImageView mLeftImage;
  @BindView(R.id.title)
  TextView mName;
  @BindView(R.id.type)
  TextView mType;
  @BindView(R.id.time)
  TextView mBirthday;
  @BindView(R.id.follow_btn)
  FollowButton mFbtn;
  @BindView(R.id.birthday_icon)
  ImageView mBirthIcon;
  @BindView(R.id.star_description)
  com.alvonix.calendar.module.homepage.ui.view.widget.BlockExpandableTextView mStarDes;
  @BindView(R.id.margin)
  View mMargin;
  @BindView(R.id.tab_divider)
  View mDivider;
  @BindView(R.id.scroll_view)
  NestedScrollView mScrollView;

  /**
   * Created in bindUI; showTabs calls notifyDataSetChanged on it, so it must exist before tab data
   * arrives.
   */
  private StarTabAdapter tabAdapter;
  private int tagId;
  private int categoryId;
  /**
   * Null until showTabs receives a non-empty list, and never cleared afterwards.
   */
  private List<RecommendTab> mTabs;
  private StarInfo starInfo;
  private Star star;
  private String actionFrom;

  @Override
  public NewStarPresenter newP() {
    return createPresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_star_page_layout;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // Explicit launches pass ids as int extras. Deep links carry them as query parameters. A
    // missing extra leaves -1. A missing or non-numeric query parameter leaves -1 as well.
    Intent intent = getIntent();
    if (intent != null) {
      Uri uri = intent.getData();
      if (uri == null) {
        tagId = intent.getIntExtra(TAG_ID, -1);
        categoryId = intent.getIntExtra(CATEGORY_ID, -1);
        actionFrom = intent.getStringExtra(EXTRA_ACTION_FROM);
      } else {
        tagId = ApkInstaller.parseIntSafely(uri.getQueryParameter(TAG_ID), -1);
        categoryId = ApkInstaller.parseIntSafely(uri.getQueryParameter(CATEGORY_ID), -1);
        actionFrom = uri.getQueryParameter(EXTRA_ACTION_FROM);
      }
    }
    getP().loadNewStarInfo();
    // actionFrom may be null here, when neither the extra nor the query parameter was present.
    EventTracker.begin("StarExp", TrackingConstants.EventTypeNames.EXPOSE).put("from", actionFrom).send();
  }

  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
    // Swaps the app bar's coordinator behavior for a FixAppBarLayoutBehavior. The cast assumes the
    // app bar sits directly inside a CoordinatorLayout.
    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();
    FixAppBarLayoutBehavior behavior = new FixAppBarLayoutBehavior();
    params.setBehavior(behavior);
    tabAdapter = new StarTabAdapter(getFragmentManager());
    mViewPager.setAdapter(tabAdapter);
    // Keeps up to four pages on each side of the current one alive, so switching between nearby
    // tabs doesn't rebuild their fragments.
    mViewPager.setOffscreenPageLimit(4);
    mViewPager.setCurrentItem(0);
    mViewPager.setScanScroll(false);
    // The tab strip is attached to the pager only in showTabs, once there are pages to name.
    mSlideTab.setCustomTabView(R.layout.item_pager_tab, R.id.tab_title);
    mSlideTab.setSelectedIndicatorColors(getColor(R.color.calendar_primary));
    mToolBarIv.setOnClickListener(this);
    mEmptyView.setRetryListener(this);
    mViewPager.addOnPageChangeListener(this);
  }

  public NewStarPresenter createPresenter() {
    return new NewStarPresenter();
  }

  public int getTagId() {
    return tagId;
  }

  /**
   * A null info is ignored, so the views keep whatever state they already show. Otherwise both the
   * header and the tabs come from the same StarInfo.
   */
  public void bindStarInfo(StarInfo info) {
    if (info != null) {
      starInfo = info;
      star = starInfo.convertToStar();
      populateStarHeader();
      showTabs(this.starInfo.mTabs);
    }
  }
  private void populateStarHeader(){
    star.loadBackUrl(this, mCover);
    star.loadIcon(this, mLeftImage);
    mName.setText(star.getName());
    mType.setText(star.getRole());
    // The birthday text is left unset when the value is "0000-00-00".
    if(!star.getBirthday().equals("0000-00-00"))
      mBirthday.setText(star.getBirthday());
    mBirthIcon.setVisibility(star.isTodayBirthday() ? View.VISIBLE : View.GONE);

    mFbtn.setState(star.getStatus());
    mFbtn.setFollowable(star);
    // Each full-width space (U+3000) becomes an ASCII space before trimming, and eight leading
    // spaces act as a first-line indent.
    mStarDes.setText("        "+star.getDescription().replace('　',' ').trim());
    // The clickable block is enabled only when the star has a non-empty bk URL, and the click
    // handler opens PlayActivity with that URL.
    mStarDes.setBlock(!TextUtils.isEmpty(star.getBkUrl()));
    mStarDes.setCustomListener(new BlockExpandableTextView.OnBlockClickListener() {
      @Override
      public void onBlockClick() {
        PlayActivity.start(NewStarPageActivity.this,star.getBkUrl(),star.getName());
      }
    });
  }
  /**
   * With a null or empty list, only the margin and the divider are hidden, and the pager keeps its
   * zero count.
   */
  public void showTabs(List<RecommendTab> list){
    if (list != null && !list.isEmpty()) {
      mTabs = list;
      tabAdapter.notifyDataSetChanged();
      adjustViewPagerHeight();
      mSlideTab.setViewPager(mViewPager);
      // ViewPager does not call onPageSelected for the page it starts on, so the first tab's
      // exposure is reported here.
      EventTracker.begin("StarTabExp", TrackingConstants.EventTypeNames.CLICK).put("type", mTabs.get(0).name).send();

    } else {
      mMargin.setVisibility(View.GONE);
      mDivider.setVisibility(View.GONE);
    }
  }

  public Star getStar() {
    return star;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_iv:
        // MainActivity is started first only when App reports it is not alive. The page is
        // finished in both cases.
        if(!App.isMainActivityAlive())
          MainActivity.start(this);
        finish();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    AudioPlayer.release();
    super.onDestroy();
  }

  /**
   * INVISIBLE keeps the app bar and container in the layout while hidden, whereas the indicator is
   * removed with GONE.
   */
  public void showLoading(boolean show){
    if(show){
      mLoadingView.show();
      mLoadingView.setVisibility(View.VISIBLE);
      mAppBar.setVisibility(View.INVISIBLE);
      mContainer.setVisibility(View.INVISIBLE);
    }else{
      mLoadingView.hide();
      mLoadingView.setVisibility(View.GONE);
      mAppBar.setVisibility(View.VISIBLE);
      mContainer.setVisibility(View.VISIBLE);
    }
  }

  public void showEmpty(){
    mAppBar.setVisibility(View.INVISIBLE);
    mContainer.setVisibility(View.INVISIBLE);
    mLoadingView.setVisibility(View.GONE);
    mLoadingView.hide();
    mEmptyView.show();
  }
  @Override
  public void onRetry() {
    // The retry reveals the views and fetches the page data again.
    mEmptyView.hide();
    mAppBar.setVisibility(View.VISIBLE);
    mContainer.setVisibility(View.VISIBLE);
    mViewPager.setVisibility(View.VISIBLE);
    getP().loadNewStarInfo();
  }

  @Override
  protected void onPause() {
    AudioPlayer.pause();
    super.onPause();
  }

  private class StarTabAdapter extends FragmentPagerAdapter {
    public StarTabAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only for positions whose fragment the FragmentManager does
     * not already hold. Each fragment gets the tab's type and the page's tagId, which may be -1.
     */
    @Override
    public Fragment getItem(int position) {
      return AbstractStarFragment.createFragment(mTabs.get(position).type,tagId);
    }

    @Override
    public int getCount() {
      // Returning 0 while mTabs is null keeps getItem and getPageTitle from being called before
      // any tabs exist.
      return mTabs == null ? 0 : mTabs.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
      return mTabs.get(position).name;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // mTabs is non-null here, because a page can be selected only after showTabs has given the
    // adapter a non-zero count.
    EventTracker.begin("StarTabExp", TrackingConstants.EventTypeNames.CLICK).put("type", mTabs.get(position).name).send();
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  /**
   * Writes the same keys that initData reads from extras. CLEAR_TOP and NEW_TASK go on the launch
   * intent.
   */
  public static void start(Activity activity, int tagId, int categoryId, String from) {
    ActivityLauncher.getInstance().from(activity)
            .putIntExtra(TAG_ID, tagId)
            .putIntExtra(CATEGORY_ID, categoryId)
            .putStringExtra(EXTRA_ACTION_FROM, from)
            .to(NewStarPageActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .launch();
  }

  /**
   * Height is the screen height minus the pager's top and the scroll view's top, plus a 48-size
   * dimension and the status bar height. For example, 1920 − 600 − 0 + 144 + 72 gives 1536 px. The
   * tops come from the last layout pass, so they are 0 if the views have not been laid out yet.
   */
  private void adjustViewPagerHeight() {
    LinearLayout.LayoutParams viewPagerParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
    viewPagerParams.height = getResources().getDisplayMetrics().heightPixels
            - mViewPager.getTop() - mScrollView.getTop()
            + getResources().getDimensionPixelOffset(R.dimen.size_dimen_48)+ StatusBarUtils.getStatusBarHeight(this);
    mViewPager.setLayoutParams(viewPagerParams);
  }
}
