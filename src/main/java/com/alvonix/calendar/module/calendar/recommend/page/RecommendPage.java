/*
 * Builds the recommendation home page: banner, star, variety, TV and movie sections stacked in one
 * twelve-column grid. bindUI creates the sections, gives three of them a refresh listener that
 * forwards to the current presenter, and adds them in display order under fixed tags. initData and
 * onRetry ask the HomePresenter to load banners and data. The public set and show methods put new
 * content into one section, notify the adapter and, for the show methods, send an exposure event.
 * report scrolls to an item given by section tag and position, and follow-change events redraw the
 * affected items.
 */
package com.alvonix.calendar.module.calendar.recommend.page;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.module.calendar.recommend.BaseRecommendPage;
import com.alvonix.calendar.module.calendar.recommend.presenter.HomePresenter;
import com.alvonix.calendar.module.follow.BannerSection;
import com.alvonix.calendar.module.follow.FollowChangeEvent;
import com.alvonix.calendar.module.follow.FollowSection2;
import com.alvonix.calendar.module.follow.MovieSection;
import com.alvonix.calendar.module.follow.RecommendStarSection;
import com.alvonix.calendar.module.follow.TVSection;
import com.alvonix.calendar.module.follow.VarietySection;
import com.alvonix.calendar.module.follow.recommend.RecommendCallback;
import com.alvonix.calendar.module.follow.recommend.RefreshListener;
import com.alvonix.calendar.module.homepage.ui.MediaSpaceItemDecoration;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.GridLayoutManagerWithScroller;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendPage extends BaseRecommendPage
        implements RecommendCallback, EmptyView.RetryListener {

    /**
     * Passed to the layout manager, the span lookup and the movie, TV and variety sections, so
     * they all divide the row into the same twelve columns.
     */
    public static final int SPAN_COUNT = 12;

    RecyclerView mRecyclerView;
    AVLoadingIndicatorView mLoadingView;
    EmptyView mEmptyView;
    SectionedRecyclerViewAdapter sectionAdapter;
    private BannerSection bannerSection;
    private RecommendStarSection starSection;
    private TVSection tvSection;
    private MovieSection movieSection;
    private VarietySection varietySection;

    public RecommendPage(Activity context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recommend_page;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        // Registered here and unregistered in onDestroy; the registration must be paired so a
        // destroyed page does not keep receiving follow events. BaseRecommendPage.getRootView
        // registers again when a pager adds the cached page back.
        EventBus.getDefault().register(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recommend_recycler_view);
        mLoadingView = (AVLoadingIndicatorView) findViewById(R.id.loading);
        mEmptyView = (EmptyView) findViewById(R.id.empty_layout);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Uses the same SPAN_COUNT as the span lookup on the next line.
        GridLayoutManagerWithScroller layoutManager = new GridLayoutManagerWithScroller(activity, SPAN_COUNT);
        // The lookup lets each section set how many of the twelve columns its items take.
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, SPAN_COUNT));
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds the spacing between grid items.
        mRecyclerView.addItemDecoration(new MediaSpaceItemDecoration(activity));
        mRecyclerView.setAdapter(sectionAdapter);
        bannerSection = new BannerSection(activity);
        bannerSection.setSource("星推荐Tab页");
        starSection = new RecommendStarSection(activity, 4);
        starSection.setSource("星推荐Tab页");
        // Each call goes to the presenter of the moment: onDestroy drops the presenter while the
        // page stays cached, and getP() builds a new one. It is cast to RefreshListener, so
        // whatever newP returns must implement that interface or the cast throws.
        RefreshListener refreshListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                ((RefreshListener) getP()).onRefresh();
            }

            @Override
            public void onLoadData() {
                ((RefreshListener) getP()).onLoadData();
            }
        };
        // The star, TV and variety sections share this one listener; the banner and movie sections
        // get none.
        starSection.setRefreshListener(refreshListener);
        movieSection = new MovieSection(activity, SPAN_COUNT);
        movieSection.setSource("星推荐Tab页");
        tvSection = new TVSection(activity, SPAN_COUNT);
        tvSection.setSource("星推荐Tab页");
        tvSection.setRefreshListener(refreshListener);
        varietySection = new VarietySection(activity, SPAN_COUNT);
        varietySection.setSource("星推荐Tab页");
        varietySection.setRefreshListener(refreshListener);

        // Insertion order here is the on-screen order, and these tags are the keys later used by
        // refreshSection, notifyItemsChanged and report (the scroll to a section).
        sectionAdapter.addSection("BannerSection", bannerSection);
        sectionAdapter.addSection("StarSection", starSection);
        sectionAdapter.addSection("VarietySection", varietySection);
        sectionAdapter.addSection("TVSection", tvSection);
        sectionAdapter.addSection("MovieSection", movieSection);
        mEmptyView.setRetryListener(this);
    }

    /**
     * Toggles both the view visibility and the indicator's own show/hide together.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.show();
        } else {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.hide();
        }
    }

    public void setBanners(List<JumpInfo> banners) {
        // Notifies the whole adapter, so every section is rebound, not just the banner.
        bannerSection.setData(banners);
        sectionAdapter.notifyDataSetChanged();
    }

    public void showStars(Category<Star> category) {
        // An exposure event is sent on each call, so showing stars twice sends two events.
        starSection.setCategory(category);
        sectionAdapter.notifyDataSetChanged();
        EventTracker.event("DailyRcmdStarExp", TrackingConstants.EventTypeNames.EXPOSE).send();
    }

    public void showMovies(Category<Movie> category) {
        // Search mode is switched off each time a movie category is bound.
        movieSection.bindCategory(category);
        movieSection.setSearchMode(false);
        sectionAdapter.notifyDataSetChanged();
        EventTracker.event("DailyRcmdMovieExp", TrackingConstants.EventTypeNames.EXPOSE).send();
    }

    /**
     * Notifies the whole adapter and then sends the variety exposure event.
     */
    public void showVarieties(Category category) {
        varietySection.setCategory(category);
        sectionAdapter.notifyDataSetChanged();
        EventTracker.event("DailyRcmdShowExp", TrackingConstants.EventTypeNames.EXPOSE).send();
    }

    public void showTvs(Category category) {
        tvSection.setCategory(category);
        // Unlike the other show methods, refreshes only the section tagged TVSection instead of
        // the whole adapter.
        sectionAdapter.refreshSection("TVSection", 0);
        EventTracker.event("DailyRcmdTVExp", TrackingConstants.EventTypeNames.EXPOSE).send();
    }

    public void setFollowables(List<Followable> followables) {

    }

    /**
     * Notifies only the StarSection range from 0 with followables.size() as the last argument, not
     * the whole adapter.
     */
    public void setStarData(List followables) {
        starSection.setData(followables);
        sectionAdapter.notifyItemsChanged("StarSection", 0, followables.size());
    }

    /**
     * Same as setStarData, for the VarietySection tag.
     */
    public void setVarietyData(List followables) {
        varietySection.setData(followables);
        sectionAdapter.notifyItemsChanged("VarietySection", 0, followables.size());
    }

    /**
     * Returns the base class's content view unchanged.
     */
    @Override
    public View getContentView() {
        return super.getContentView();
    }

    /**
     * createPresenter returns a HomePresenter, so the cast holds; banners are requested before the
     * rest of the data.
     */
    @Override
    public void initData() {
        ((HomePresenter) getP()).loadJumpInfos();
        ((HomePresenter) getP()).onLoadData();
    }

    @Override
    public Object newP() {
        return createPresenter();
    }

    /**
     * Returns a new presenter on each call; getP is what decides when one is built.
     */
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public void report(String section, int position) {
        // Turns a section tag and a position inside that section into a position in the whole
        // adapter, which smoothScrollToPosition needs.
        int adapterPosition = sectionAdapter.getSectionPosition(section, position);
        mRecyclerView.smoothScrollToPosition(adapterPosition);
    }

    /**
     * Hides the spinner and shows the empty view; its retry reaches onRetry through the listener
     * set in bindUI.
     */
    public void showEmpty() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
        mEmptyView.show();
    }

    @Override
    public void onRetry() {
        // Hides the empty view, then repeats the same two presenter calls as initData.
        mEmptyView.hide();
        ((HomePresenter) getP()).loadJumpInfos();
        ((HomePresenter) getP()).onLoadData();
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in bindUI.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Refreshes the item showing the changed followable in every section that lists followables.
    @Subscribe
    public void onFollowStateChange(FollowChangeEvent event) {
        // Every tagged section is checked, but only those that are FollowSection2 instances are
        // searched.
        LinkedHashMap<String, Section> sections = sectionAdapter.getSections();
        for (String tag : sections.keySet()) {
            Section section = sections.get(tag);
            if (section instanceof FollowSection2) {
                FollowSection2 followableSection = (FollowSection2) section;
                int index = followableSection.indexOfFollowable(event.followable);
                // A negative index means the section does not hold the followable; otherwise only
                // that item is redrawn.
                if (index >= 0) {
                    sectionAdapter.notifyItemChanged(followableSection, index);
                }
            }
        }
    }
}
