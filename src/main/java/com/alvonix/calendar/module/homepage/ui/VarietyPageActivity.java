/*
 * Shows a detail page for one variety entry: a header (blurred cover, poster, title, type, station
 * and airing text) above a sectioned grid list built from the resources of a StarRecentInfo.
 * initData reads tagId, categoryId and the source tag from a deep-link URI or from intent extras,
 * then asks VarietyPagePresenter to load the info. setStarRecentInfo, given non-null info,
 * converts it to a Variety, fills the header and adds a follow section plus one section per usable
 * resource, each tagged by its resource id as a string. The activity listens on the default
 * EventBus from initData until onDestroy, and showLoading, showError and onRetry switch between
 * indicator, error view and content.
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
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.calendar.weather.ApkInstaller;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.data.homepage.StarResource;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.homepage.presenter.VarietyPagePresenter;
import com.alvonix.calendar.module.homepage.ui.view.HomeSection;
import com.alvonix.calendar.module.homepage.ui.view.RecycleSection;
import com.alvonix.calendar.module.homepage.ui.view.variety.VarietyAlarmSection;
import com.alvonix.calendar.module.homepage.ui.view.variety.VarietyEpisodeSection;
import com.alvonix.calendar.module.homepage.ui.view.FollowSection;
import com.alvonix.calendar.module.homepage.ui.view.variety.VarietyRecommendsSection;
import com.alvonix.calendar.module.homepage.ui.view.StarRoleSection;
import com.alvonix.calendar.module.homepage.ui.view.variety.VarietyStub;
import com.alvonix.calendar.module.homepage.ui.view.variety.VarietySummarySection;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.FixAppBarLayoutBehavior;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener for the toolbar icon and as the empty view's retry listener.
 */
public class VarietyPageActivity extends VActivity implements View.OnClickListener, EmptyView.RetryListener {

    /**
     * Same key names the intent extra and the deep-link query parameter carrying the source tag,
     * which becomes the "from" property of the exposure event.
     */
    public static final String EXTRA_ACTION_FROM = "extra_action_from";
    private static final String KEY_TAG_ID = "tagId";
    private static final String KEY_CATEGORY_ID = "category_id";

    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.toolbar_layout)
    public CollapsingToolbarLayout mCover;

    @BindView(R.id.left_image)
    public ImageView mLeftImage;

    @BindView(R.id.title)
    public TextView mTitle;

    @BindView(R.id.type)
    public TextView mType;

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

    @BindView(R.id.station)
    TextView mStation;
    @BindView(R.id.onshow)
    TextView mOnshow;
    @BindView(R.id.show_time)
    TextView mShowTime;

    /**
     * Created in bindUI; sections are added under string tags, and the same tags are used later to
     * find them again.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;

    /**
     * Kept so addResourceSections can walk its resource list after the header is filled.
     */
    private StarRecentInfo starRecentInfo;

    private int tagId;

    private int categoryId;

    private String actionFrom;

    /**
     * Derived in setStarRecentInfo and null until then, so loadHeader and the section for type 501
     * must run after that assignment.
     */
    private Variety variety;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page_variety_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            // Deep-link path: the query names match the extra keys. A missing or non-numeric id
            // query parameter leaves the id at -1.
            tagId = ApkInstaller.parseIntSafely(data.getQueryParameter(KEY_TAG_ID), -1);
            categoryId = ApkInstaller.parseIntSafely(data.getQueryParameter(KEY_CATEGORY_ID), -1);
            actionFrom = data.getQueryParameter(EXTRA_ACTION_FROM);
        } else {
            tagId = intent.getIntExtra(KEY_TAG_ID, -1);
            categoryId = intent.getIntExtra(KEY_CATEGORY_ID, -1);
            actionFrom = intent.getStringExtra(EXTRA_ACTION_FROM);
        }

        ((VarietyPagePresenter) getP()).loadVarietyInfo();
        // Sent once per initData; actionFrom is null when neither the URI nor the extras supplied
        // it.
        EventTracker.with("ShowExp", TrackingConstants.EventTypeNames.EXPOSE).addProp("from", actionFrom).send();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        ((CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams()).setBehavior(new FixAppBarLayoutBehavior());
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Four columns; span sizes come from SectionSpanSizeLookup built on the same adapter and
        // column count, so both values of 4 must change together.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, 4));
        mRecyclerView.setFocusable(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(sectionAdapter);
        mToolBarIv.setOnClickListener(this);
        mEmptyView.setRetryListener(this);
    }

    public VarietyPagePresenter createPresenter() {
        return new VarietyPagePresenter();
    }

    public int getTagId() {
        return tagId;
    }

    public void setStarRecentInfo(StarRecentInfo starRecentInfo) {
        if (starRecentInfo != null) {
            ((VarietyPagePresenter) getP()).loadVarietyList();
            this.starRecentInfo = starRecentInfo;
            // Must come before loadHeader and addResourceSections, which both read variety.
            variety = starRecentInfo.convertToVariety();
            loadHeader();
            addFollowSection();
            addResourceSections();
        }
    }


    private void loadHeader() {
        // The same vertical image is loaded twice: blurred into a custom target that sets it as
        // the collapsing toolbar background, which is not an ImageView, and center-cropped into
        // the left poster.
        Glide.with(this)
                .load(variety.getVerticalUrl())
                .apply(ImageOptions.blurredOptions())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mCover.setBackground(resource);
                    }
                });

        Glide.with(this)
                .load(variety.getVerticalUrl())
                .apply(ImageOptions.centerCropOptions())
                .into(mLeftImage);
        mTitle.setText(variety.getName());
        mType.setText(variety.type);
        // The tv_station string serves as a format pattern with the station as its only argument.
        mStation.setText(String.format(getResources().getString(R.string.tv_station) , variety.getStation()));
        mOnshow.setText(variety.getOnShow());
        mShowTime.setText(variety.getShowtime());
    }

    private void addFollowSection() {
        FollowSection followSection = new FollowSection(this);
        followSection.setFollowable(variety);
        sectionAdapter.addSection("FollowSection", followSection);
    }

    /**
     * 添加section
     */
    private void addResourceSections() {
        // A resource becomes a section only if it is non-null, its id maps to a section type and
        // its item list is non-empty; for ids 502 and 999 with items, only a section tagged "502"
        // is added, since 999 hits the default case and yields null.
        ArrayList<StarResource> starResourceList = starRecentInfo.getResources();
        for (int i = 0; i < starResourceList.size(); i++) {
            StarResource starResource = starResourceList.get(i);
            if (starResource != null) {
                int sectionType = starResource.getResourceId();
                HomeSection section = createSection(this, sectionType);
                if (section != null && starResource.getResourceItemList() != null && !starResource.getResourceItemList().isEmpty()) {
                    section.setResource(starResource);
                    sectionAdapter.addSection(String.valueOf(sectionType), section);
                }
                // Runs once per non-null resource, whether or not a section was added for it.
                sectionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps a resource id to its section; any id outside 500 to 505 returns null and the caller
     * skips it. Cases 504 and 505 send their exposure events here, before the caller checks the
     * item list.
     */
    private HomeSection createSection(Activity activity, int type) {
        HomeSection section = null;
        switch (type) {
            case 500:               //明星
                section = new StarRoleSection(activity, type, tagId);
                break;
            case 501:               //日历
                section = new VarietyAlarmSection(activity, variety);
                break;
            case 502:               //简介
                section = new VarietySummarySection(activity);
                break;
            case 503:               //剧集
                section = new VarietyEpisodeSection(activity);
                break;
            case 504:               //视频
                EventTracker.with("ShowVideoExp", TrackingConstants.EventTypeNames.EXPOSE).send();
                section = new RecycleSection(activity, tagId);
                break;
            case 505:               //猜你喜欢
                EventTracker.with("ShowRcmdExp", TrackingConstants.EventTypeNames.EXPOSE).send();
                section = new VarietyRecommendsSection(activity);
                break;
            default:
                break;
        }
        return section;
    }

    public Variety getVariety() {
        return variety;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_iv:
                // When App.hasMultipleActivities() reports false, MainActivity is started before
                // finishing, so closing this page still leaves a screen behind it.
                if (!App.hasMultipleActivities()) {
                    MainActivity.startMainActivity(VarietyPageActivity.this);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Null only if bindUI never ran; otherwise every section is dropped and the list told to
        // redraw.
        if (sectionAdapter != null) {
            sectionAdapter.removeAllSections();
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * true hides the app bar and list as INVISIBLE, keeping their layout space, while the
     * indicator shows; false reverses this and removes the indicator with GONE.
     */
    public void showLoading(boolean isShow) {
        if (isShow) {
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
     * Leaves the empty view as the only visible part; onRetry undoes this.
     */
    public void showError() {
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
        ((VarietyPagePresenter) getP()).loadVarietyInfo();
    }

    /**
     * Puts the extras under the same keys initData reads. CLEAR_TOP reuses an existing instance in
     * the task by clearing the activities above it, and NEW_TASK starts it in a new or matching
     * task.
     */
    public static void start(Activity activity, int tagId, int categoryId, String actionFrom) {
        ActivityLauncher.create()
                .from(activity)
                .putInt(KEY_TAG_ID, tagId)
                .putInt(KEY_CATEGORY_ID, categoryId)
                .putString(EXTRA_ACTION_FROM, actionFrom)
                .to(VarietyPageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .launch();
    }

    /**
     * Any posted VarietyStub refreshes the section tagged "503" and marks its first item changed;
     * the event's contents are not read.
     */
    @Subscribe
    public void onEpisodeEventChanged(VarietyStub event) {
        sectionAdapter.refreshSection(String.valueOf(503));
        sectionAdapter.notifyItemChangedInSection(String.valueOf(503), 0);
    }

    /**
     * Passes the items on only when the tag "503" holds a VarietyEpisodeSection; a missing section
     * gives null, which fails the instanceof check, so the call then does nothing.
     */
    public void setEpisodes(List<ResourceItem> resourceItems) {
        Section section = sectionAdapter.getSection(String.valueOf(503));
        if (section instanceof VarietyEpisodeSection) {
            VarietyEpisodeSection varietyEpisodeSection = (VarietyEpisodeSection) section;
            varietyEpisodeSection.updateEpisodes(resourceItems);
        }
    }
}
