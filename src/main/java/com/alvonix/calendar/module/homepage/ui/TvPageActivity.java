/*
 * Shows a TV series detail page. A tag id, category id and source label are read either from a
 * deep link's query or from intent extras, and then the presenter is asked to load the series.
 * When showRecentInfo receives data, it converts it to a TV object, fills the collapsing header,
 * and appends sections to a four-column sectioned grid: first a follow section, then one per
 * resource with a known id and items. The activity is registered on EventBus between initData and
 * onDestroy, and episode events refresh the section keyed "903". The loading, empty and retry
 * methods switch visibility between the header, list, loading indicator and empty view.
 */
package com.alvonix.calendar.module.homepage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.weather.ApkInstaller;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.data.homepage.StarResource;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.homepage.presenter.TvPresenter;
import com.alvonix.calendar.module.homepage.ui.view.HomeSection;
import com.alvonix.calendar.module.homepage.ui.view.RecycleSection;
import com.alvonix.calendar.module.homepage.ui.view.StarRoleSection;
import com.alvonix.calendar.module.homepage.ui.view.tv.EpisodeEvent;
import com.alvonix.calendar.module.homepage.ui.view.tv.EpisodeSection;
import com.alvonix.calendar.module.homepage.ui.view.tv.TVRecommendSection;
import com.alvonix.calendar.module.homepage.ui.view.tv.TvAlarmSection;
import com.alvonix.calendar.module.homepage.ui.view.FollowSection;
import com.alvonix.calendar.module.homepage.ui.view.variety.VarietySummarySection;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.FixAppBarLayoutBehavior;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvPageActivity extends VActivity<TvPresenter> implements
    View.OnClickListener, EmptyView.RetryListener {

  private final String TAG = getClass().getSimpleName();

  /**
   * Serves as both the intent extra key and the deep-link query parameter name for the source
   * label.
   */
  public static final String EXTRA_ACTION_FROM = "extra_action_from";

  /**
   * Left non-private so TvPageActivity_ViewBinding can assign and clear these fields directly.
   */
  @BindView(R.id.toolbar_layout) public CollapsingToolbarLayout mCover;
  @BindView(R.id.left_image) public ImageView mLeftImage;
  @BindView(R.id.title) public TextView mTitle;
  @BindView(R.id.type) public TextView mType;
  @BindView(R.id.director) public TextView mDirector;
  @BindView(R.id.app_bar) public AppBarLayout mAppBar;
  @BindView(R.id.toolbar_tv) public TextView mToolBarTv;
  @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;
  @BindView(R.id.toolbar_iv) public ImageView mToolBarIv;
  @BindView(R.id.loading) public AVLoadingIndicatorView mLoadingView;
  @BindView(R.id.empty_layout)
  EmptyView mEmptyView;
  @BindView(R.id.station)
  TextView mStation;
  @BindView(R.id.show_info)
  TextView mShowInfo;
  @BindView(R.id.show_time)
  TextView mShowTime;

  /**
   * Last non-null data passed to showRecentInfo, which addResourceSections reads.
   */
  private StarRecentInfo recentInfo;
  private SectionedRecyclerViewAdapter sectionAdapter;
  /**
   * Null until the first showRecentInfo call; the header and the 901 alarm section both read it.
   */
  private TV tv;

  /**
   * Stays -1 when the caller supplies no tag id.
   */
  private int tagId;
  private int categoryId;
  private String actionFrom;

  /**
   * start writes these extra keys, and initData reads the same names from either the extras or the
   * URI query.
   */
  private static final String TAG_ID = "tagId";
  private static final String CATEGORY_ID = "category_id";

  @Override
  public int getLayoutId() {
    return R.layout.activity_home_page_tv_layout;
  }

  @Override
  public TvPresenter newP() {
    return createPresenter();
  }


  @Override
  public void initData(Bundle savedInstanceState) {
    // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
    // finished activity.
    EventBus.getDefault().register(this);
    Intent intent = getIntent();
    Uri data = intent.getData();
    // A data URI takes priority, so a deep link ignores any extras on the same intent.
    if (data != null) {
      // A deep link missing either parameter or giving a non-numeric one falls back to -1.
      tagId = ApkInstaller.parseIntSafely(data.getQueryParameter(TAG_ID), -1);
      categoryId = ApkInstaller.parseIntSafely(data.getQueryParameter(CATEGORY_ID), -1);
      actionFrom = data.getQueryParameter(EXTRA_ACTION_FROM);
    } else {
      tagId = intent.getIntExtra(TAG_ID, -1);
      categoryId = intent.getIntExtra(CATEGORY_ID, -1);
      actionFrom = intent.getStringExtra(EXTRA_ACTION_FROM);
    }
    // Runs after tagId is set, so getTagId returns the parsed value from here on.
    getP().loadTvInfo();
    // actionFrom may be null when no source was given, and the event is reported anyway.
    EventTracker.create("TVExp", EventTypeNames.EXPOSE)
        .addParam("from", actionFrom)
        .report();

  }

  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
    ((CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams())
        .setBehavior(new FixAppBarLayoutBehavior());

    sectionAdapter = new SectionedRecyclerViewAdapter();
    // The span count given to SectionSpanSizeLookup must match the grid's four columns.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
    layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, 4));
    mRecyclerView.setFocusable(false);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(sectionAdapter);

    mToolBarIv.setOnClickListener(this);
    mEmptyView.setRetryListener(this);
  }

  public TvPresenter createPresenter() {
    return new TvPresenter();
  }

  public int getTagId() {
    return tagId;
  }

  /**
   * Null data leaves the page unchanged. A second non-null call appends the follow and resource
   * sections again under the same keys.
   */
  public void showRecentInfo(StarRecentInfo recentInfo) {
    if (recentInfo != null) {
      this.recentInfo = recentInfo;
      tv = this.recentInfo.convertToTv();
      bindHeader();
      addFollowSection();
      addResourceSections();
    }
  }

  private void bindHeader() {
    // The same vertical image is loaded twice: once blurred as the collapsing toolbar background,
    // and once as the icon in mLeftImage.
    Glide.with(this)
        .load(tv.getVerticalUrl())
        .apply(ImageOptions.blurredOptions())
        .into(new SimpleTarget<Drawable>() {
          @Override
          public void onResourceReady(Drawable drawable,
              Transition<? super Drawable> transition) {
            mCover.setBackground(drawable);
          }
        });
    Glide.with(this)
        .load(tv.getVerticalUrl())
        .apply(ImageOptions.verticalIconOptions())
        .into(mLeftImage);
    mTitle.setText(tv.getName());
    mType.setText(tv.type);
    // Example: onShow 12 and totalEpisode 40 display as "12/40".
    mShowInfo.setText(tv.onShow + "/" + tv.totalEpisode);
    mStation.setText(String.format(getResources().getString(R.string.tv_station), tv.station));
    mDirector.setText(String.format(getResources().getString(R.string.film_director), tv.director));
    mShowTime.setText(tv.getShowtime());
  }

  private void addFollowSection() {
    FollowSection section = new FollowSection(this);
    section.setFollowable(tv);
    // Added before the resource sections, so it is placed ahead of them.
    sectionAdapter.addSection("FollowSection", section);

  }

  private void addResourceSections() {
    ArrayList<StarResource> resourceList = recentInfo.getResources();

    // Null items are skipped. A section is added only when its id maps to a known type and its
    // item list is non-empty, keyed by the id as text, e.g. 903 becomes "903".
    for (int i = 0; i < resourceList.size(); i++) {
      StarResource item = resourceList.get(i);
      if (item != null) {
        int type = item.getResourceId();
        HomeSection section = createSection(this, type);
        if (section != null && item.getResourceItemList() != null
            && !item.getResourceItemList().isEmpty()) {
          section.setResource(item);
          sectionAdapter.addSection(String.valueOf(type), section);
        }
        // Runs for every non-null item, including those whose section was not added.
        sectionAdapter.notifyDataSetChanged();
      }
    }

  }

  // Maps a resource id to its section; unknown ids yield null.
  private HomeSection createSection(Activity context, int type) {
    // tagId and tv are already set when this runs, so the 900 and 901 sections receive current
    // values.
    HomeSection home = null;
    switch (type) {
      case 900:
        home = new StarRoleSection(context, type, tagId);
        break;
      case 901:
        home = new TvAlarmSection(context, tv);
        break;
      case 902:
        home = new VarietySummarySection(context);
        break;
      case 903:
        home = new EpisodeSection(context);
        break;
      case 904:
        // The 904 and 905 exposure events fire when the section is created, before the empty-list
        // check, so they are reported even if the section is then dropped.
        EventTracker.create("TVVideoExp", EventTypeNames.EXPOSE)
            .report();
        home = new RecycleSection(context, tagId);
        break;
      case 905:
        EventTracker.create("TVRcmdExp", EventTypeNames.EXPOSE)
            .report();
        home = new TVRecommendSection(context);
        break;
    }
    return home;
  }

  public TV getTv() {
    return tv;
  }

  @Override
  public void onClick(View v) {
    // Only the toolbar icon is handled here; other views passed in do nothing.
    switch (v.getId()) {
      case R.id.toolbar_iv:
        // If MainActivity is not alive, going back opens it first so finishing does not leave an
        // empty task.
        if (!App.isMainActivityAlive()) {
          MainActivity.start(this);
        }
        finish();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // Unregistered before super.onDestroy, so no event reaches the activity during teardown.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    // The adapter is null if bindUI never ran. After release, the notify asks the list to redraw
    // from the released adapter.
    if (sectionAdapter != null) {
      sectionAdapter.release();
      sectionAdapter.notifyDataSetChanged();
    }

  }

  /**
   * INVISIBLE keeps the header and list in the layout while the indicator shows, so showing them
   * again causes no relayout jump.
   */
  public void showLoading(boolean show) {
    if (show) {
      mLoadingView.show();
      mLoadingView.setVisibility(View.VISIBLE);
      mAppBar.setVisibility(View.INVISIBLE);
      mRecyclerView.setVisibility(View.INVISIBLE);
    } else {
      mLoadingView.hide();
      mLoadingView.setVisibility(View.GONE);
      mAppBar.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Hides both the content and the loading indicator before showing the empty view, leaving that
   * view as the only visible state.
   */
  public void showEmpty() {
    mAppBar.setVisibility(View.INVISIBLE);
    mRecyclerView.setVisibility(View.INVISIBLE);
    mLoadingView.setVisibility(View.GONE);
    mLoadingView.hide();
    mEmptyView.show();

  }

  @Override
  public void onRetry() {
    mEmptyView.hide();
    mAppBar.setVisibility(View.VISIBLE);
    mRecyclerView.setVisibility(View.VISIBLE);
    getP().loadTvInfo();
  }

  /**
   * The extras use the keys initData reads. CLEAR_TOP brings an existing instance forward in its
   * task by closing the activities above it.
   */
  public static void start(Activity activity, int tagId, int categoryId, String actionFrom) {
    ActivityLauncher.builder()
        .from(activity)
        .putIntExtra(TAG_ID, tagId)
        .putIntExtra(CATEGORY_ID, categoryId)
        .putStringExtra(EXTRA_ACTION_FROM, actionFrom)
        .setTarget(TvPageActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .launch();
  }


  @Subscribe
  public void onEpisodeEventChanged(EpisodeEvent event) {
    sectionAdapter.refreshSection(String.valueOf(903));
    sectionAdapter.updateSection(String.valueOf(903), 0);
  }
}
