/*
 * Pages through online songs from OnlineMusicPresenter into a single OnLineMusicSection, and
 * implements NoteCallback so the section can ask for row refreshes. setData and showLoadError rely
 * on the list, section and adapter that bindUI creates. Each request carries the current page and
 * PAGE_SIZE, and the presenter answers through setData, which appends and advances page, or
 * through showLoadError. Scrolling to the bottom requests another page only while hasMore is true
 * and no request is in flight. The error view's retry requests the same page again.
 */
package com.alvonix.calendar.module.note.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.note.NoteCallback;
import com.alvonix.calendar.module.note.data.OnlineMusic;
import com.alvonix.calendar.module.note.presenter.OnlineMusicPresenter;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class OnlineMusicFragment extends VLazyFragment<OnlineMusicPresenter> implements NoteCallback {

  private static final String ARG_UNIQUE_KEY = "unique_key";

  private static final int PAGE_SIZE = 15;

  private SectionedRecyclerViewAdapter sectionAdapter;

  @BindView(R.id.online_music)
  RecyclerView            mRecyclerView;
  @BindView(R.id.empty_layout)
  EmptyView               mErrorView;
  @BindView(R.id.loading)
  AVLoadingIndicatorView  mLoading;
  private List<OnlineMusic> musicList;
  private OnLineMusicSection     musicSection;
  /**
   * Zero-based index of the next page to request. Only a successful setData advances it, so a
   * retry after an error asks for the same page.
   */
  private int               page     = 0;
  private boolean           isLoading = false;
  /**
   * Cleared once a page comes back empty, which stops further loads from bottom scrolling.
   */
  private boolean           hasMore   = true;

  @Override
  public OnlineMusicPresenter newP() {
    return createPresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_note_online_music;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    loadNextPage();
  }

  public void loadNextPage() {
    // When coming from the error state, the error view is swapped for the loading indicator before
    // the request goes out.
    if (mErrorView.getVisibility() == View.VISIBLE) {
      mErrorView.setVisibility(View.GONE);
      mLoading.setVisibility(View.VISIBLE);
      mLoading.show();
    }
    isLoading = true;
    getP().fetchOnlineMusic(page, PAGE_SIZE);
  }

  public void setData(List<OnlineMusic> list) {
    isLoading = false;
    mLoading.setVisibility(View.GONE);
    mLoading.hide();
    musicList.addAll(list);
    sectionAdapter.notifyDataSetChanged();
    page++;
    // Example: a page of 15 keeps hasMore true, a page of 7 also keeps it true, and only an empty
    // page sets it false.
    hasMore = list.size() == 0 ? false : true;
  }

  public void selectRingId(String ringId) {
    musicSection.clearSelectionIfRingChanged(ringId);
  }

  public void showLoadError() {
    isLoading = false;
    // If rows are already shown, only a toast appears and the list stays. If there are none, the
    // full-screen error view with its retry replaces the loader.
    if (musicList.size() > 0) {
      ToastUtils.showToastRes(R.string.load_more_error);
    } else {
      mLoading.setVisibility(View.GONE);
      mLoading.hide();
      mErrorView.setVisibility(View.VISIBLE);
      EventTracker.with("NpEditNetworkErrorExp", TrackingConstants.EventTypeNames.EXPOSE)
                  .addProp("from", "\u97f3\u4e50\u5217\u8868")
                  .send();
    }
  }

  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
    String uniqueKey = getArguments().getString(ARG_UNIQUE_KEY);
    sectionAdapter = new SectionedRecyclerViewAdapter();
    musicSection = new OnLineMusicSection(getActivity(), uniqueKey);
    musicSection.setSelectionListener(this);
    musicList = new ArrayList<>();
    // The section shares this list instance, so the addAll in setData is enough to feed it.
    musicSection.setMusicList(musicList);
    sectionAdapter.addSection(musicSection);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
    dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_music));
    mRecyclerView.addItemDecoration(dividerItemDecoration);
    mRecyclerView.setAdapter(sectionAdapter);
    mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
      @Override
      protected void onScrollToBottom() {
        if (hasMore && !isLoading) {
          loadNextPage();
        }
      }
    });
    mErrorView.setRetryListener(new EmptyView.RetryListener() {
      @Override
      public void onRetry() {
        loadNextPage();
      }
    });
  }

  public OnlineMusicPresenter createPresenter() {
    return new OnlineMusicPresenter();
  }

  public static OnlineMusicFragment newInstance(String uniqueKey) {
    OnlineMusicFragment fragment = new OnlineMusicFragment();
    Bundle args = new Bundle();
    args.putString(ARG_UNIQUE_KEY, uniqueKey);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCountChanged(int count) {
    // count carries the row position the section wants redrawn, not a number of items.
    sectionAdapter.notifyItemChanged(count);
  }

  @Override
  public void onRefresh() {
    sectionAdapter.notifyDataSetChanged();
  }
}
