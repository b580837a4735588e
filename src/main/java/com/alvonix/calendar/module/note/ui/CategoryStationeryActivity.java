/*
 * Lists the stationery of one category, taken from the intent, in a three-column grid, loaded
 * through CategoryStationeryPresenter page by page as the list is scrolled to the bottom.
 * appendStationeries, showError and refreshStationery apply loaded pages, failures and updated
 * items to the grid. The fields isLoading, hasMore and page are the shared state that keeps one
 * request pending at a time and advances the page. A download tap either shows stationery whose
 * files are present or starts a download service; the matching DownloadStationeryEvent arrives on
 * the main thread over EventBus while the screen is registered, between bindUI and onDestroy.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.letv.shared.widget.LeButton;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.DownloadStationeryEvent;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.note.data.NoteStationeryCategory;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.download2.StationeryChecker;
import com.alvonix.calendar.module.note.presenter.CategoryStationeryPresenter;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryStationeryActivity extends ToolbarActivity
        implements NoteStationerySection.OnStationeryClickListener {

    /**
     * Also used as the tag on download intents started here, which onDownloadStationeryEvent
     * matches against event titles to pick out its own events.
     */
    private static final String EXTRA_STATIONERY_CATEGORY = "stationery_category";
    public static final String CATEGORY_DETAIL_PAGE = "分类详情页";
    public static final String EXTRA_IS_FROM_EDIT_PAGER = "is_from_edit_pager";
    private static final String TAG = CategoryStationeryActivity.class.getSimpleName();
    /**
     * Number of items requested per page.
     */
    private static final int PAGE_SIZE = 9;
    @BindView(R.id.empty_layout)
    EmptyView mErrorView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.stationery_recycler_view)
    RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private GridLayoutManager layoutManager;
    private List<Stationery> stationeries;

    private boolean isLoading = false;
    /**
     * False until the first page arrives, so scrolling cannot start a load before then.
     */
    private boolean hasMore;
    /**
     * Index of the next page to request; it advances only after a page arrives.
     */
    private int page = 0;
    private NoteStationeryCategory category;
    private NoteStationerySection section;
    private Stationery stationery;
    private boolean fromEditPager;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            category = (NoteStationeryCategory) intent.getSerializableExtra(EXTRA_STATIONERY_CATEGORY);
            stationery = intent.getParcelableExtra("stationery");
            fromEditPager = intent.getBooleanExtra(EXTRA_IS_FROM_EDIT_PAGER, false);
        }
        stationeries = new ArrayList<>();
        section = new NoteStationerySection(this, 0, CATEGORY_DETAIL_PAGE, fromEditPager);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Three items per row.
        layoutManager = new GridLayoutManager(this, 3);
        section.setDatas(stationeries);
        sectionAdapter.addSection(section);

        section.setListener(this);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Item animations are off, so single-item refreshes redraw without a change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(sectionAdapter);
        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                // Both flags together block a second request while one is pending and stop
                // requests after an empty page.
                if (hasMore && !isLoading) {
                    loadPage();
                }
            }
        });

        mErrorView.setRetryListener(new EmptyView.RetryListener() {
            @Override
            public void onRetry() {
                loadPage();
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        // Returns null when the intent carried no category.
        return category != null ? category.getCname() : null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_stationery;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(category.getCname());
        loadPage();
    }

    public void loadPage() {

        // The error view is swapped for the loading indicator only after an error; during normal
        // paging the grid stays as it is.
        if (mErrorView.getVisibility() == View.VISIBLE) {
            mErrorView.setVisibility(View.GONE);
            mLoading.setVisibility(View.VISIBLE);
            mLoading.show();
        }
        // Set before the request, so scroll events that arrive while it is pending do not start
        // another one.
        isLoading = true;
        ((CategoryStationeryPresenter) getP()).loadStationeriesByCategory(category.getCid(), page, PAGE_SIZE);
    }

    public void showError() {
        isLoading = false;
        // With items already listed a toast is enough; only an empty list is replaced by the full
        // error view, whose retry calls loadPage again.
        if (stationeries.size() != 0) {
            ToastUtils.showToastRes(R.string.load_more_error);
        } else {
            mLoading.setVisibility(View.GONE);
            mLoading.hide();
            mErrorView.setVisibility(View.VISIBLE);
            EventTracker.with("NpLPSErrorExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("from", CATEGORY_DETAIL_PAGE).send();
        }
    }

    public void appendStationeries(List<Stationery> data) {

        isLoading = false;
        mLoading.setVisibility(View.GONE);
        mLoading.hide();
        // New items are appended to the same list the section already holds.
        stationeries.addAll(data);
        section.setDatas(stationeries);
        sectionAdapter.notifyDataSetChanged();
        // After the first page arrives, page goes from 0 to 1, so the next request asks for page
        // 1.
        page++;
        // Any non-empty result keeps paging on, so a short page of 4 items still allows one more
        // request; the first empty page stops it.
        hasMore = data.size() != 0;
    }

    public CategoryStationeryPresenter createPresenter() {
        return new CategoryStationeryPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStationeryEvent(DownloadStationeryEvent event) {
        // A null event refreshes the whole grid.
        if (event == null) {
            sectionAdapter.notifyDataSetChanged();
        } else {
            // Handles only events tagged with EXTRA_STATIONERY_CATEGORY, the tag given to
            // downloads started here, and has the presenter show the stationery at the event's
            // position.
            if (event.getTitle().equals(EXTRA_STATIONERY_CATEGORY)) {
                Stationery stationery = event.getStationery();
                if (stationery != null) {
                    ((CategoryStationeryPresenter) getP()).showStationery(stationery, event.getPosition());
                }

                Log.d(TAG, "onDownloadStationeryEvent =" + event.getPath() +
                        (stationery != null ? stationery.getStationeryId() : null));
            }
        }
    }

    public void refreshStationery(Stationery stationery, int position) {
        // A position of -1 leaves the grid unchanged.
        if (position != -1) {
            stationery.setChecked(true);
            List<Stationery> stationeries = section.getDatas();
            // Replaces the item in the section's own list and redraws only that cell.
            stationeries.set(position, stationery);
            section.setDatas(stationeries);
            sectionAdapter.notifyItemChangedInSection(section, position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing with the registration in bindUI.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPreview(View view, int position, Stationery stationery) {

    }

    @Override
    public void onDownload(View view, int position, Stationery stationery) {
        EventTracker.with("NpLPSGetClk", TrackingConstants.EventTypeNames.CLICK)
                .addProp("from", CATEGORY_DETAIL_PAGE).addProp("state", "获取").send();
        // Without a network only a toast is shown, and the button text is left as it is.
        if (!NetworkUtil2.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.note_stationery_network_error);
        } else {
            // When the files are already present the download is skipped and the presenter shows
            // the stationery at once; otherwise a download service is started with the position
            // and this screen's tag, which onDownloadStationeryEvent matches.
            if (StationeryChecker.checkStationeryFiles(stationery)) {

                ((CategoryStationeryPresenter) getP()).showStationery(stationery, position);
            } else {
                startService(StationeryChecker.createDownloadIntent(this, stationery, position, EXTRA_STATIONERY_CATEGORY));
            }

            ((LeButton) view).setText(R.string.note_stationery_downloading);
        }
    }

    @Override
    public void onOpen(View v, int position, Stationery stationery) {
        // Opening only records a click event here.
        EventTracker.with("NpLPSGetClk", TrackingConstants.EventTypeNames.CLICK)
                .addProp("from", CATEGORY_DETAIL_PAGE).addProp("state", "使用").send();
    }

    @Override
    public void onItemLongClick(View view, int position, Stationery stationery) {

    }
}
