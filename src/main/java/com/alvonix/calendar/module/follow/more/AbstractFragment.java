/*
 * Holds the shared setup for the paged list fragments. bindUI puts a SectionedRecyclerViewAdapter
 * into the grid and then calls the subclass's setupRecyclerView hook. initData adds sections
 * chosen by categoryType and then calls the subclass's loadData, which fills items and refreshes
 * the adapter. A retry from the empty view hides it and calls loadData again. Subscriptions added
 * through addDisposable are cleared when the view is destroyed, and newInstance picks the concrete
 * subclass from a category id.
 */
package com.alvonix.calendar.module.follow.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.follow.MovieSection;
import com.alvonix.calendar.module.follow.StarSection;
import com.alvonix.calendar.module.follow.TVSection;
import com.alvonix.calendar.module.homepage.ui.MediaSpaceItemDecoration;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for the "more" list pages. It provides a 12-span grid, loading and empty views, and a
 * way to track disposables.
 */
public abstract class AbstractFragment extends VLazyFragment implements EmptyView.RetryListener {
    public static final int SPAN_COUNT = 12;
    /**
     * Bundle keys for the fragment arguments; newInstance stores the category id under CATEGORY_ID
     * and the caller's intent under FRAGMENT_ARGS.
     */
    public static final String CATEGORY_ID = "category_id";
    public static final String FRAGMENT_ARGS = "fragment_args";
    public static final String TAG_ID = "tagId";
    public static final String CATEGORY = "category";
    /**
     * 数据列表
     */
    protected List items = new ArrayList<>();

    /**
     * 影片的类型，movie，tv，star，variety
     */
    protected int categoryType;
    /**
     * Created in bindUI and null before then, which is why onDestroyView2 checks it before use.
     */
    protected SectionedRecyclerViewAdapter sectionAdapter;
    protected CompositeDisposable mCompositeDisposable;
    /**
     * These views are bound to ids in the layout returned by getLayoutId.
     */
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_list;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // With 12 spans, sections can lay out 2, 3, 4 or 6 columns through the span size lookup.
        GridLayoutManager manager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // The lookup is given the same SPAN_COUNT as the grid, so the span sizes it returns are
        // measured against the full row width.
        manager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, SPAN_COUNT));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new MediaSpaceItemDecoration(getActivity()));
        mRecyclerView.setAdapter(sectionAdapter);
        // The hook runs after the layout manager, decoration and adapter are set, so any listener
        // a subclass adds works on a fully configured list.
        setupRecyclerView();
        mEmptyView.setRetryListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sections must exist before loadData runs, so that results added to items have a section
        // to show them.
        setupSections();
        loadData();
    }


    /**
     * Category 5 uses a TV section and 3 uses a movie section. Every other category falls through
     * to a star section.
     */
    protected void setupSections() {
        StarSection section;
        // Example: a categoryType of 5 gets a TV section with no header and no footer, 3 gets a
        // movie section with no header, and a value such as 4 gets a line-style star section.
        switch (categoryType) {
            case 5:
                TVSection tvSection = new TVSection(getActivity(), 0);
                tvSection.setData(items);
                tvSection.setHasHeader(false);
                tvSection.setHasFooter(false);
                sectionAdapter.addSection(String.valueOf(categoryType), tvSection);
                break;
            case 3:
                MovieSection movieSection = new MovieSection(getActivity());
                movieSection.setData(items);
                movieSection.setHasHeader(false);
                movieSection.setSource("星推荐Tab页");
                sectionAdapter.addSection(String.valueOf(categoryType), movieSection);
                break;
            default:
                section = new StarSection(getActivity(), StarSection.DISPLAY_LINE, 0);
                section.setData(items);
                section.setSource("星推荐Tab页");
                sectionAdapter.addSection(String.valueOf(categoryType), section);
                break;
        }
    }

    public void showLoading(boolean isShow) {
        // The null check lets this be called when the views are not bound, in which case it does
        // nothing.
        if (mLoadingView != null) {
            if (isShow) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.show();
            } else {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.hide();
            }
        }
    }

    public void showEmpty() {
        // Unlike showLoading, this does not check mLoadingView for null, so it must only be called
        // while the view is bound.
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
        mEmptyView.show();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onDestroyView2() {
        super.onDestroyView2();
        // Removes every section and refreshes the adapter, so no rows from the destroyed view stay
        // in the list.
        if (sectionAdapter != null) {
            sectionAdapter.removeAllSections();
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The CompositeDisposable is created lazily. It is cleared in onDestroyView but not disposed,
     * so it can be reused if the view is recreated.
     */
    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onRetry() {
        // The empty view is hidden before reloading, so a failed retry can show it again through
        // showEmpty.
        mEmptyView.hide();
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Clearing before super.onDestroyView disposes in-flight requests, so their callbacks do
        // not reach views that are being torn down.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        super.onDestroyView();
    }

    /**
     * Chooses a fragment subclass by category id. Unlisted ids fall back to FollowFragment. The id
     * and the intent are stored in the arguments.
     */
    public static AbstractFragment newInstance(int categoryId, Intent args) {
        AbstractFragment fragment;
        // Example: 995 yields a WallpaperFragment, 991 a FilmInfoMoreFragment, and an unlisted id
        // such as 12 a FollowFragment through the default branch.
        switch (categoryId) {
            case -1:
                fragment = new FollowListFragment();
                break;
            case 994:
            case 996:
            case 997:
                fragment = new StarInfoMoreFragment();
                break;
            case 991:
            case 992:
                fragment = new FilmInfoMoreFragment();
                break;
            case 900:
                fragment = new TvInfoMoreFragment();
                break;
            case 898:
            case 995:
                fragment = new WallpaperFragment();
                break;
            case 2:
            case 3:
            case 5:
            case 22396:
                fragment = new FollowFragment();
                break;
            default:
                fragment = new FollowFragment();
                break;
        }
        // A new Bundle is built for each call, so the fragment's arguments hold only these two
        // values.
        Bundle arguments = new Bundle();
        arguments.putInt(CATEGORY_ID, categoryId);
        arguments.putParcelable(FRAGMENT_ARGS, args);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Called from bindUI once the adapter and layout manager are attached.
     */
    protected abstract void setupRecyclerView();

    /**
     * Called from initData after setupSections, and again from onRetry.
     */
    protected abstract void loadData();
}
