/*
 * Loads a list of ComprehendBean entries for the key the fragment was created with, through
 * ComprehendPresenter, and shows them in a single-column list with dividers. The screen moves
 * between the loading indicator, the list and a retryable error view. Tapping an entry posts its
 * content string on the default EventBus. The fragment must be created through newInstance,
 * because bindUI reads the key from its arguments.
 */
package com.alvonix.calendar.module.note.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VFragment;
import com.alvonix.calendar.module.note.data.ComprehendBean;
import com.alvonix.calendar.module.note.presenter.ComprehendPresenter;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ComprehendFragment extends VFragment implements
        ComprehendSection.ContentClickListener {
    /**
     * Arguments key of the int that selects which list to fetch.
     */
    private static final String ARG_UNIQUE_KEY = "unique_key";
    private static final String TAG = ComprehendFragment.class.getSimpleName();
    @BindView(R.id.empty_layout)
    EmptyView mErrorView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.online_music)
    RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter adapter;
    private ComprehendSection section;
    private List<ComprehendBean> items;
    private int uniqueKey;

    private boolean isLoading = false;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_online_music;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        // getArguments is null unless newInstance or setArguments supplied a bundle.
        uniqueKey = getArguments().getInt(ARG_UNIQUE_KEY);
        adapter = new SectionedRecyclerViewAdapter();
        section = new ComprehendSection(getActivity());
        items = new ArrayList<>();
        section.setData(items);
        adapter.addSection(section);
        section.setListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        // A divider drawable from resources replaces the platform default.
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_music));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adapter);

        mErrorView.setRetryListener(new EmptyView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the same request with the stored key.
                loadData(uniqueKey);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadData(uniqueKey);
    }

    /**
     * Stores the key in the arguments, which Android keeps when it re-creates the fragment.
     */
    public static ComprehendFragment newInstance(int uniqueKey) {
        ComprehendFragment fragment = new ComprehendFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_UNIQUE_KEY, uniqueKey);
        fragment.setArguments(args);
        return fragment;
    }

    public ComprehendPresenter createPresenter() {
        return new ComprehendPresenter();
    }

    public void loadData(int uniqueKey) {
        // The null check covers calls made while views are not bound, and the swap to the loading
        // indicator happens only after an error.
        if (mErrorView != null && mErrorView.getVisibility() == View.VISIBLE) {
            mErrorView.setVisibility(View.GONE);
            mLoading.setVisibility(View.VISIBLE);
            mLoading.show();
        }
        isLoading = true;
        ((ComprehendPresenter) getP()).fetchComprehend(uniqueKey);
    }

    public void setData(List<ComprehendBean> mData) {
        isLoading = false;
        // Hides the loading indicator as soon as any result arrives, even an empty one.
        mLoading.setVisibility(View.GONE);
        mLoading.hide();
        items.addAll(mData);
        Log.d(TAG, "data size = " + mData.size());
        section.setData(mData);
        adapter.notifyDataSetChanged();

    }

    public void showError() {
        // Does nothing while views are unbound, so a failure that arrives after the view is gone
        // changes no state.
        if (mLoading != null && mErrorView != null) {
            isLoading = false;
            mLoading.setVisibility(View.GONE);
            mLoading.hide();
            mErrorView.setVisibility(View.VISIBLE);
            EventTracker.with("NpEditNetworkErrorExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("from", "感悟列表").send();
        }

    }

    @Override
    public void onContentClick(String content) {
        // Posts the bare String, so any subscriber on the default bus that takes a String receives
        // it.
        EventBus.getDefault().post(content);
    }
}
