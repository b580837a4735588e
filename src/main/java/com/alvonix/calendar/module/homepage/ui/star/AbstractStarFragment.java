/*
 * Base for the lazily loaded tabs of a star page, each showing sectioned content in a RecyclerView
 * with a loading indicator and an empty view that offers retry. The static factory picks a
 * subclass by type and stores that type as the page id, plus the tag id, in the arguments that
 * initData reads back. bindUI creates the shared sectioned adapter and wires the list; subclasses
 * supply loadData and setupRecyclerView, register subscriptions with addDisposable, and toggle the
 * indicator and empty state. onDestroyLazy empties the adapter and disposes pending requests.
 */
package com.alvonix.calendar.module.homepage.ui.star;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class AbstractStarFragment extends VLazyFragment implements EmptyView.RetryListener {

    public static final int PAGE_SIZE = 12;
    public static final String FRAGMENT_ARGS_KEY = "fragment_args";
    public static final String TAG_ID_KEY = "tag_id";
    public static final String PAGE_ID_KEY = "page_id";

    /**
     * These three views are bound by id, so the bound layout must contain recycler_view, loading
     * and empty_layout.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;

    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;

    protected int pageId;
    protected int tagId;
    protected SectionedRecyclerViewAdapter adapter;

    /**
     * Collects request subscriptions so onDestroyLazy can dispose all of them at once.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        adapter = new SectionedRecyclerViewAdapter();

        // The layout manager is set before the adapter, and setupRecyclerView runs last, when a
        // subclass can rely on both being in place.
        setupLayoutManager();
        mRecyclerView.setAdapter(adapter);
        setupRecyclerView();

        mEmptyView.setRetryListener(this);
    }

    protected void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Missing keys give -1; createFragment always writes both, so there pageId equals the
        // type, for example 997 for the album tab.
        pageId = arguments.getInt(PAGE_ID_KEY, -1);
        tagId = arguments.getInt(TAG_ID_KEY, -1);
    }

    protected abstract void setupRecyclerView();

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void setLoadingVisible(boolean value) {
        // Returns quietly once the view fields have been cleared, so a late callback after the
        // views are released does nothing.
        if (mLoadingView == null) return;

        if (value) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.show();
        } else {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.hide();
        }
    }

    protected abstract void loadData();


    @Override
    public void onRetry() {
        // Reached from the empty view's retry action registered in bindUI; the empty view is
        // hidden before the subclass reloads.
        mEmptyView.hide();
        loadData();
    }

    public void showEmptyState() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
        mEmptyView.show();
    }

    @Override
    protected void onDestroyLazy() {
        if (adapter != null) {
            adapter.removeAllSections();
            adapter.notifyDataSetChanged();
        }
        // clear disposes every pending request yet leaves the container reusable, so a result
        // arriving later is not delivered to the released views.
        disposables.clear();
        super.onDestroyLazy();
    }

    public static AbstractStarFragment createFragment(int type, int tagId) {
        AbstractStarFragment fragment = null;
        switch (type) {
            case 989:
                fragment = new StarNewsFragment();
                break;
            case 994:
                fragment = new StarRelativeFragment();
                break;
            case 995:
                fragment = new StarWallpaperFragment();
                break;
            case 997:
                fragment = new StarAlbumFragment();
                break;
            default:
                // A type this version does not know gets the news list, which asks the server for
                // that page id, so the pager still has a fragment for the tab.
                Log.d("StarFragment", "unknown type" + type);
                fragment = new StarNewsFragment();
                break;
        }
        Bundle args = new Bundle();
        // The type itself becomes the page id, which StarAlbumFragment sends with its request.
        args.putInt(PAGE_ID_KEY, type);
        args.putInt(TAG_ID_KEY, tagId);
        fragment.setArguments(args);
        return fragment;
    }

}
