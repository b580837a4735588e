/*
 * A movie detail screen that takes a tag id, a category id and a source either from a deep-link
 * URI or from intent extras. It then asks HomePresenter to load the movie info. bindStarInfo
 * receives the loaded info: it turns it into a Movie, fills the collapsing header, and adds a
 * follow section plus resource sections to a four-span sectioned grid. setLoading, showEmptyState
 * and onRetry switch visibility between the loading indicator, the empty view and the content. The
 * static start method launches the screen with the same extra keys that initData reads.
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
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.data.homepage.StarResource;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.homepage.presenter.HomePresenter;
import com.alvonix.calendar.module.homepage.ui.view.FilmSummarySection;
import com.alvonix.calendar.module.homepage.ui.view.FollowSection;
import com.alvonix.calendar.module.homepage.ui.view.HomeSection;
import com.alvonix.calendar.module.homepage.ui.view.MovieRecommendSection;
import com.alvonix.calendar.module.homepage.ui.view.RecycleSection;
import com.alvonix.calendar.module.homepage.ui.view.StarRoleSection;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.FixAppBarLayoutBehavior;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

public class MoviePageActivity extends VActivity<HomePresenter> implements View.OnClickListener, EmptyView
        .RetryListener {

    /**
     * This key names both the intent extra and the URI query parameter for the source, so one
     * constant serves both entry paths.
     */
    public static final String EXTRA_ACTION_FROM = "extra_action_from";
    private static final String TAG_ID_EXTRA = "tagId";
    private static final String CATEGORY_ID_EXTRA = "category_id";

    @BindView(R.id.toolbar_layout)
    public CollapsingToolbarLayout mCover;

    @BindView(R.id.left_image)
    public ImageView mLeftImage;

    @BindView(R.id.title)
    public TextView mTitle;

    @BindView(R.id.type)
    public TextView mType;

    @BindView(R.id.time)
    public TextView mTime;

    @BindView(R.id.director)
    public TextView mDirector;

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

    private final String TAG = getClass().getSimpleName();
    private int tagId;
    private int categoryId;

    private SectionedRecyclerViewAdapter sectionAdapter;
    private StarRecentInfo starInfo;
    private Movie movie;
    private String actionFrom;

    @Override
    public HomePresenter newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page_movie_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When the intent carries a data URI, only its query parameters are read and any int
        // extras are ignored.
        Intent intent = getIntent();
        Uri url = intent.getData();
        if (url != null) {
            String tagStr = url.getQueryParameter(TAG_ID_EXTRA);
            String cateStr = url.getQueryParameter(CATEGORY_ID_EXTRA);
            actionFrom = url.getQueryParameter(EXTRA_ACTION_FROM);

            // A deep link must carry both ids as numeric query parameters; a missing or
            // non-numeric value is treated as not supplied (-1).
            tagId = ApkInstaller.parseIntSafely(tagStr, -1);
            categoryId = ApkInstaller.parseIntSafely(cateStr, -1);
        } else {
            // Without a URI, a missing extra leaves the id at -1 and the source at null.
            tagId = intent.getIntExtra(TAG_ID_EXTRA, -1);
            categoryId = intent.getIntExtra(CATEGORY_ID_EXTRA, -1);
            actionFrom = intent.getStringExtra(EXTRA_ACTION_FROM);
        }
        // The load starts only after the ids and source have been stored.
        getP().loadMovieInfo();

        // The exposure event is logged with the source, which can be null when neither the URI nor
        // the extras supplied one.
        EventTracker.newEvent("MovieExp", TrackingConstants.EventTypeNames.EXPOSE).addParam
                ("from", actionFrom).commit();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        // The span lookup gets the same adapter and span count 4 as the grid, so per-item span
        // sizes come from the sections.
        manager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, 4));
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();
        // The app bar is a CoordinatorLayout child, so its behavior is replaced through its layout
        // params.
        params.setBehavior(new FixAppBarLayoutBehavior());
        mRecyclerView.setFocusable(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(sectionAdapter);

        mToolBarIv.setOnClickListener(this);
        mEmptyView.setRetryListener(this);
    }

    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    public int getTagId() {
        return tagId;
    }

    /**
     * A null argument is ignored and leaves the current screen unchanged. movie must be set first,
     * because the header, the follow section and FilmSummarySection all read it.
     */
    public void bindStarInfo(StarRecentInfo recentInfo) {
        if (recentInfo != null) {
            starInfo = recentInfo;
            movie = starInfo.convertToMovie();
            showMovieInfo();
            addFollowSection();
            addResourceSections();
        }
    }

    private void showMovieInfo() {
        // The same poster URL is loaded twice. First it is blurred and set as the collapsing
        // toolbar's background, which needs a SimpleTarget because the destination is a background
        // rather than an ImageView. Then it goes into the left ImageView with icon options.
        Glide.with(this).load(movie.getVerticalUrl())
                .apply(ImageOptions.blurredOptions()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mCover.setBackground(resource);
            }
        });

        Glide.with(this).load(movie.getVerticalUrl())
                .apply(ImageOptions.verticalIconOptions()).into(mLeftImage);

        mTitle.setText(movie.getName());
        mType.setText(movie.getType());
        mTime.setText(movie.getShowTime());
        // The director name fills the placeholder in the film_director string resource.
        String fmtDirector = String.format(getResources().getString(R.string.film_director), movie.getDirector());
        mDirector.setText(fmtDirector);
    }


    private void addFollowSection() {
        FollowSection followSection = new FollowSection(this);
        followSection.setFollowable(movie);
        sectionAdapter.addSection("FollowSection", followSection);
    }


    /**
     * A section is added only when createSection knows the resource id and the item list is
     * non-empty. Null resources are skipped entirely. notifyDataSetChanged runs for every non-null
     * resource, even one that added no section.
     */
    private void addResourceSections() {
        ArrayList<StarResource> starResources = starInfo.getResources();
        for (int i = 0; i < starResources.size(); i++) {
            StarResource resource = starResources.get(i);
            if (resource != null) {
                int resourceId = resource.getResourceId();
                HomeSection section = createSection(this, resourceId);
                if (section != null && resource.getResourceItemList() != null && !resource.getResourceItemList()
                        .isEmpty()) {
                    section.setResource(resource);
                    // Each section is keyed by its resource id as a string.
                    sectionAdapter.addSection(String.valueOf(resourceId), section);
                }
                sectionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps a resource id to its section type: 896 gives MovieRecommendSection, 897 or 898 give
     * RecycleSection, 991 or 992 give StarRoleSection, and 993 gives FilmSummarySection. Any other
     * id returns null, and the caller skips it.
     */
    private HomeSection createSection(Activity context, int resourceId) {
        HomeSection section = null;
        switch (resourceId) {
            case 896:
                section = new MovieRecommendSection(this);
                break;
            case 897:
            case 898:
                section = new RecycleSection(context, getTagId());
                break;
            case 991:
            case 992:
                section = new StarRoleSection(context, resourceId, getTagId());
                break;
            case 993: {
                section = new FilmSummarySection(context, getMovie());
                break;
            }
        }

        return section;
    }

    public Movie getMovie() {
        return movie;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // If the main activity is not running, it is started before this screen finishes, so
            // leaving does not exit the app.
            case R.id.toolbar_iv:{
               if (!App.isMainActivityRunning()) {
                   MainActivity.start(this);
               }
               finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sectionAdapter != null) {
            // All sections are dropped on destroy, and the adapter is told its data changed.
            sectionAdapter.removeAllSections();
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Content is hidden with INVISIBLE rather than GONE, so its layout space is kept while the
     * indicator shows.
     */
    public void setLoading(boolean show) {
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
     * Hides the content and the loading indicator, then shows the empty view; its retry listener
     * leads to onRetry.
     */
    public void showEmptyState() {
        mAppBar.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
        mEmptyView.show();
    }

    /**
     * Restores the content views and reloads. This method does not show the loading indicator
     * itself.
     */
    @Override
    public void onRetry() {
        mEmptyView.hide();
        mAppBar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        getP().loadMovieInfo();
    }

    /**
     * The extras use the same keys that initData reads when no URI is present. NEW_TASK allows
     * launching outside an existing task. CLEAR_TOP brings back an existing instance by finishing
     * the activities above it.
     */
    public static void start(Activity ctx, int tagId, int categoryId, String from) {
        ActivityLauncher.create()
                .from(ctx)
                .putInt(TAG_ID_EXTRA, tagId)
                .putInt(CATEGORY_ID_EXTRA, categoryId)
                .putString(EXTRA_ACTION_FROM, from)
                .to(MoviePageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .launch();
    }
}
