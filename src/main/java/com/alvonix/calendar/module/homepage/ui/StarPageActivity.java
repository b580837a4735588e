/*
 * Shows a star's page: initData takes a tag id, category id and source from intent extras or from
 * deep-link query parameters, then calls the presenter's loadStarInfo. When setRecentInfo gets
 * non-null info, it converts it to a Star for the header and turns each server resource into a
 * section of a 12-column sectioned RecyclerView. showLoading, showEmpty and onRetry switch between
 * the loading indicator, the empty view and the content. The activity stays registered on the
 * default EventBus from initData to onDestroy, so album change events can refresh the album
 * section.
 */
package com.alvonix.calendar.module.homepage.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.data.homepage.StarResource;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.weather.ApkInstaller;
import com.alvonix.calendar.module.follow.FollowButton;
import com.alvonix.calendar.module.homepage.presenter.StarPresenter;
import com.alvonix.calendar.module.homepage.ui.view.AlbumChangedEvent;
import com.alvonix.calendar.module.homepage.ui.view.AlbumSection;
import com.alvonix.calendar.module.homepage.ui.view.BlogSection;
import com.alvonix.calendar.module.homepage.ui.view.DynamicSection;
import com.alvonix.calendar.module.homepage.ui.view.HomeSection;
import com.alvonix.calendar.module.homepage.ui.view.RecentSection;
import com.alvonix.calendar.module.homepage.ui.view.RecommendStarSection;
import com.alvonix.calendar.module.homepage.ui.view.RecycleSection;
import com.alvonix.calendar.module.homepage.ui.view.variety.VarietySummarySection;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StarPageActivity extends VActivity<StarPresenter> implements View.OnClickListener, EmptyView.RetryListener {

  /**
   * The same key names both the int extra written by start and the deep-link query parameter, so
   * both entry paths read one name.
   */
  private static final String TAG_ID = "tagId";
  private static final String CATEGORY_ID = "category_id";
  public static final String EXTRA_ACTION_FROM = "extra_action_from";
  @BindView(R.id.app_bar)
  public AppBarLayout mAppBar;
  @BindView(R.id.toolbar_tv)
  public TextView mToolBarTv;
  @BindView(R.id.recycler_view)
  public RecyclerView mRecyclerView;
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

  /**
   * Set in initData: -1 when the extra or parameter is missing, and left at 0 when there is no
   * intent. getTagId exposes it, and it is passed to RecycleSection and RecommendStarSection.
   */
  private int tagId;
  private int categoryId;
  private String actionFrom;
  /**
   * Holds the last non-null info from setRecentInfo. populateResources reads its resource list.
   */
  private StarRecentInfo recentInfo;
  /**
   * Built from recentInfo by convertToStar, so it stays null, and getStar returns null, until the
   * first non-null setRecentInfo.
   */
  private Star star;
  /**
   * Created in bindUI. Each section is keyed by the string form of its resource id, such as "997"
   * for the album section that onAlbumEventChanged refreshes.
   */
  private SectionedRecyclerViewAdapter sectionAdapter;


  @Override
  public StarPresenter newP() {
    return createPresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_home_page_layout;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // The registration is balanced by unregister in onDestroy. The album events delivered to
    // onAlbumEventChanged depend on it.
    EventBus.getDefault().register(this);
    Intent intent = getIntent();
    if (intent != null) {
      Uri uri = intent.getData();
      if (uri == null) {
        tagId = intent.getIntExtra(TAG_ID, -1);
        categoryId = intent.getIntExtra(CATEGORY_ID, -1);
        actionFrom = intent.getStringExtra(EXTRA_ACTION_FROM);
      } else {
        // A deep link missing either parameter or giving a non-numeric one falls back to -1.
        tagId = ApkInstaller.parseIntSafely(uri.getQueryParameter(TAG_ID), -1);
        categoryId = ApkInstaller.parseIntSafely(uri.getQueryParameter(CATEGORY_ID), -1);
        actionFrom = uri.getQueryParameter(EXTRA_ACTION_FROM);
      }
    }
    // The load is requested even when no id was found, so tagId may be -1 here, or 0 with no
    // intent.
    getP().loadStarInfo();
  }

  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
    sectionAdapter = new SectionedRecyclerViewAdapter();
    // A 12-column grid. The span lookup lets each section choose how many columns its items take.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 12);
    layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, 12));
    // Not focusable, so the list does not grab focus and scroll the collapsing header on load.
    mRecyclerView.setFocusable(false);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(sectionAdapter);
    mToolBarIv.setOnClickListener(this);
    mEmptyView.setRetryListener(this);
  }

  public StarPresenter createPresenter() {
    return new StarPresenter();
  }

  public int getTagId() {
    return tagId;
  }

  /**
   * recentInfo and star must be assigned before the two populate calls, because populateStarHeader
   * reads star and populateResources reads recentInfo.
   */
  public void setRecentInfo(StarRecentInfo info) {
    if (info != null) {
      recentInfo = info;
      star = recentInfo.convertToStar();
      populateStarHeader();
      populateResources();
    }
  }
  private void populateStarHeader(){
    star.loadBackUrl(this, mCover);
    star.loadIcon(this, mLeftImage);
    mName.setText(star.getName());
    mType.setText(star.getRole());
    // "0000-00-00" marks an unknown birthday. The text view then keeps whatever its layout set.
    if(!star.getBirthday().equals("0000-00-00"))
      mBirthday.setText(star.getBirthday());
    mBirthIcon.setVisibility(star.isTodayBirthday() ? View.VISIBLE : View.GONE);

    mFbtn.setState(star.getStatus());
    mFbtn.setFollowable(star);
  }

  /**
   * Sections are added in the server's order. A resource is skipped when its id has no section
   * type or its item list is null or empty.
   */
  private void populateResources() {
    ArrayList<StarResource> items = recentInfo.getResources();
    // getResources must return a list here, because size() is called on it directly.
    int length = items.size();
    for (int i = 0; i < length; i++) {
      StarResource resource = items.get(i);
      if (resource != null) {
        int sectionId = resource.getResourceId();
        HomeSection section = createSection(this, sectionId);
        // Example: a resource with id 997 and three items gets an AlbumSection added under key
        // "997". Id 993 gives a null section, and a 997 resource with an empty list is skipped as
        // well.
        if (section != null && resource.getResourceItemList() != null && !resource.getResourceItemList().isEmpty()) {
          section.setResource(resource);
          sectionAdapter.addSection(String.valueOf(sectionId), section);
        }
        // This runs once per non-null resource, including skipped ones.
        sectionAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Maps resource ids to section views. 995 and 996 share the same section type. Unknown ids
   * return null and are dropped by the caller.
   */
  private HomeSection createSection(Activity context, int sectionId) {
    HomeSection section = null;
    switch (sectionId) {
      case 1000:
        section = new RecentSection(context);
        break;
      case 999:
        section = new DynamicSection(context);
        break;
      case 998:
        section = new BlogSection(context);
        break;
      case 997:
        section = new AlbumSection(context);
        break;
      case 995:
      case 996:
        // Both ids build a RecycleSection with this page's tagId and no resource id, while 994
        // also hands its id to RecommendStarSection.
        section = new RecycleSection(context, getTagId());
        break;
      case 994:
        section = new RecommendStarSection(context, sectionId, getTagId());
        break;
      case 990:
        section = new VarietySummarySection(context);
        break;
      default:
        break;
    }
    return section;
  }

  public Star getStar() {
    return star;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_iv:
        // When no main activity is alive, it is started before this page finishes, so leaving the
        // page lands on the main screen.
        if(!App.isMainActivityAlive())
          MainActivity.start(this);
        finish();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // super.onDestroy runs before the adapter is released, and the adapter is then notified so
    // bound views drop their items.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    // The null check covers a destroy that happens before bindUI created the adapter.
    if (sectionAdapter != null) {
      sectionAdapter.release();
      sectionAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Content is made INVISIBLE rather than GONE, so it keeps its layout space while the indicator
   * shows.
   */
  public void showLoading(boolean show){
    if(show){
      mLoadingView.show();
      mLoadingView.setVisibility(View.VISIBLE);
      mAppBar.setVisibility(View.INVISIBLE);
      mRecyclerView.setVisibility(View.INVISIBLE);
    }else{
      mLoadingView.hide();
      mLoadingView.setVisibility(View.GONE);
      mAppBar.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Content stays invisible until onRetry shows it again and reloads.
   */
  public void showEmpty(){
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
    // A retry fetches the star info again.
    getP().loadStarInfo();
  }

  /**
   * Extras use the same keys that initData reads back. With CLEAR_TOP and NEW_TASK, an existing
   * instance in the task has the activities above it cleared instead of another copy being
   * stacked.
   */
  public static void start(Activity activity, int tagId, int categoryId, String from) {
    ActivityLauncher.getInstance().from(activity)
        .putIntExtra(TAG_ID, tagId)
        .putIntExtra(CATEGORY_ID, categoryId)
        .putStringExtra(EXTRA_ACTION_FROM, from)
        .to(StarPageActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .launch();
  }

  /**
   * No thread mode is given, so EventBus calls this on the thread that posts the event. It is
   * delivered only while the activity is registered, from initData until onDestroy.
   */
  @Subscribe
  public void onAlbumEventChanged(AlbumChangedEvent event) {
    // 997 is the album section's key, as registered in createSection, and it is refreshed when an
    // album change is posted.
    sectionAdapter.updateSection(String.valueOf(997), 0);
    sectionAdapter.refreshSection(String.valueOf(997));
  }
}
