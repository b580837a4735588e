/*
 * Shows one tab of a stationery list, chosen by the unique key argument: online categories in a
 * two-column grid, or online or locally held stationeries in three-column grids. bindUI reads the
 * arguments, builds the section for that tab and wires the adapter. initData and
 * setUserVisibleHint then call loadData, which asks the presenter for the current page. The public
 * append methods, showManagerEmpty and showLoadError take results back: they clear the loading
 * flag and, for online tabs, advance page and set hasMore. Download completion arrives on the
 * EventBus, which is registered in bindUI and unregistered in onDestroy.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.letv.shared.widget.LeButton;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.DownloadStationeryEvent;
import com.alvonix.calendar.module.base.VFragment;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.note.download2.DisplayConfig;
import com.alvonix.calendar.module.note.download2.StationeryChecker;
import com.alvonix.calendar.module.note.data.NoteStationeryCategory;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.presenter.NoteStationeryPresenter;
import com.alvonix.calendar.module.note.widget.StationeryGridViewItemDecoration;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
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

public class NoteStationeryFragment extends VFragment<NoteStationeryPresenter> implements NoteStationerySection
    .OnStationeryClickListener, StationeryCategorySection.OnCategoryClickListener {

  public static final String HOME_FROM = "stationery_home";
  /**
   * The tab constants serve as the argument key value, the section titles and the tracking "from"
   * parameter.
   */
  public static final String TAB_STATIONERY = "信纸";
  public static final String TAB_CATEGORY = "分类";
  public static final String TAB_MINE = "我的";
  public static final String EXTRA_FROM_EDIT_PAGER = "is_from_edit_pager";
  private static final String EXTRA_UNIQUE_KEY = "unique_key";
  private static final String TAG = NoteStationeryFragment.class.getSimpleName();
  /**
   * Number of items asked for in each online page request.
   */
  private static final int PAGE_SIZE = 9;
  private SectionedRecyclerViewAdapter sectionAdapter;
  /**
   * Starts false and is set after each online page: a non-empty page keeps paging open, and an
   * empty one stops it.
   */
  private boolean hasMore;
  /**
   * Must be one of the three tab constants, because switching on a null string throws
   * NullPointerException.
   */
  private String tabType;
  private Context mContext;
  private List<NoteStationeryCategory> categories;
  private List<Stationery> mineStationeries;
  private NoteStationerySection mineSection;
  private StationeryCategorySection categorySection;
  /**
   * The item last long-pressed, read later by the delete button's listener.
   */
  private Stationery selectedStationery;
  private Dialog dialog;
  private GridLayoutManager layoutManager;
  private List<Stationery> stationeries;
  private NoteStationerySection stationerySection;
  /**
   * Taken from the arguments only to pass on to CategoryStationeryActivity.
   */
  private Stationery stationery;
  private boolean isFromEditPager;

  @BindView(R.id.empty_layout) EmptyView mErrorView;
  @BindView(R.id.loading) AVLoadingIndicatorView mLoading;
  @BindView(R.id.stationery_recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.manager_empty_view) View mManagerEmptyView;
  /**
   * True from loadData until a result method runs, so scroll paging and visibility reloads don't
   * issue a second request.
   */
  private boolean loading = false;
  /**
   * Zero-based page index for the online tabs, advanced only after a page is appended, so a retry
   * asks for the same page again.
   */
  private int page = 0;

  @Override public NoteStationeryPresenter newP() {
    return createPresenter();
  }

  /**
   * Packs the key, stationery and flag into arguments that bindUI reads back; the key must be one
   * of the tab constants.
   */
  public NoteStationeryFragment newInstance(String uniqueKey, Stationery stationery, boolean isFromEditorPager) {
    NoteStationeryFragment fragment = new NoteStationeryFragment();
    Bundle args = new Bundle();
    args.putString(EXTRA_UNIQUE_KEY, uniqueKey);
    args.putParcelable("stationery", stationery);
    args.putBoolean(EXTRA_FROM_EDIT_PAGER, isFromEditorPager);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_note_stationery;
  }

  @Override public void bindUI(View rootView) {
    super.bindUI(rootView);
    // Registered here and unregistered in onDestroy, so events are only received between those two
    // callbacks.
    EventBus.getDefault().register(this);
    Bundle args = getArguments();
    tabType = args.getString(EXTRA_UNIQUE_KEY);
    stationery = args.getParcelable("stationery");
    isFromEditPager = args.getBoolean(EXTRA_FROM_EDIT_PAGER, false);
    mContext = getActivity();
    categories = new ArrayList<>();
    stationeries = new ArrayList<>();
    mineStationeries = new ArrayList<>();
    stationerySection = new NoteStationerySection(mContext, 0, TAB_STATIONERY, isFromEditPager);
    mineSection = new NoteStationerySection(mContext, 2, TAB_MINE, isFromEditPager);
    categorySection = new StationeryCategorySection(mContext);
    sectionAdapter = new SectionedRecyclerViewAdapter();
    switch (tabType) {
      case TAB_CATEGORY:
        layoutManager = new GridLayoutManager(getContext(), 2);
        // Item spacing is 12 scaled by screen density, so a density of 3 gives 36 pixels.
        mRecyclerView.addItemDecoration(new StationeryGridViewItemDecoration((int)
            (DisplayConfig.density * 12)));
        categorySection.setDatas(categories);
        sectionAdapter.addSection(categorySection);
        categorySection.setOnCategoryClickListener(this);
        break;
      case TAB_STATIONERY:
        layoutManager = new GridLayoutManager(getContext(), 3);
        stationerySection.setDatas(stationeries);
        sectionAdapter.addSection(stationerySection);
        stationerySection.setListener(this);
        break;

      case TAB_MINE:
        layoutManager = new GridLayoutManager(getContext(), 3);
        mineSection.setDatas(mineStationeries);
        sectionAdapter.addSection(mineSection);
        mineSection.setListener(this);
        break;
    }

    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setHasFixedSize(true);
    // With no item animator, the single-item refresh in updateStationeryAt redraws in place
    // without a cross-fade.
    mRecyclerView.setItemAnimator(null);
    mRecyclerView.setAdapter(sectionAdapter);
    mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
      @Override protected void onScrollToBottom() {
        // A new page is requested only when the last page was non-empty and no request is pending.
        // Otherwise, including while a request is still pending, the finished toast is shown.
        if (hasMore && !loading) {
          loadData();
        } else {
          ToastUtils.showToastRes(R.string.note_stationery_load_finish);
        }
      }
    });

    mErrorView.setRetryListener(new EmptyView.RetryListener() {
      @Override public void onRetry() {
        loadData();
      }
    });
  }

  @Override public void initData(Bundle savedInstanceState) {
    loadData();
  }

  /**
   * The network check only shows a toast; the request below is still issued either way.
   */
  public void loadData() {
    if (!NetworkUtil2.isNetworkAvailable()) {
      ToastUtils.showToastRes(R.string.note_stationery_network_error);
    }
    // On a retry, the error view is swapped for the loading spinner before the request goes out.
    if (mErrorView.getVisibility() == View.VISIBLE) {
      mErrorView.setVisibility(View.GONE);
      mLoading.setVisibility(View.VISIBLE);
      mLoading.show();
    }
    loading = true;

    switch (tabType) {
      case TAB_CATEGORY:
        getP().fetchOnlineCategories(page, PAGE_SIZE);
        break;

      case TAB_STATIONERY:
        getP().fetchAllStationeries(page, PAGE_SIZE);
        break;

      case TAB_MINE:
        // The empty-manager view is hidden before the local reload, and showManagerEmpty shows it
        // again if the list is still empty.
        if (mManagerEmptyView.getVisibility() == View.VISIBLE) {
          mManagerEmptyView.setVisibility(View.GONE);
        }
        getP().loadLocalStationeries();
        break;
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // tabType is null before bindUI, so early visibility calls are ignored. Online tabs reload
    // only while no page has arrived (page 0), but the mine tab reloads every time it becomes
    // visible.
    if (isVisibleToUser && tabType != null && !loading && (page == 0 || TAB_MINE.equals(tabType))) {
      loadData();
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  public void showLoadError() {
    // loading is cleared either way, so scroll paging can retry. With data already shown, a failed
    // page only toasts. The mine list is not counted here.
    loading = false;
    if (stationeries.size() > 0 || categories.size() > 0) {
      ToastUtils.showToastRes(R.string.load_more_error);
    } else {
      mLoading.setVisibility(View.GONE);
      mLoading.hide();
      mErrorView.setVisibility(View.VISIBLE);

      // The exposure event is sent only when the full error view appears. It is tagged with the
      // tab for the online tabs and sent untagged for mine.
      switch (tabType) {
        case TAB_STATIONERY:
          EventTracker.newEvent("NpLPSErrorExp", EventTypeNames.EXPOSE)
              .addParam("from", TAB_STATIONERY)
              .report();
          break;

        case TAB_CATEGORY:
          EventTracker.newEvent("NpLPSErrorExp", EventTypeNames.EXPOSE)
              .addParam("from", TAB_CATEGORY)
              .report();
          break;

        case TAB_MINE:
          EventTracker.newEvent("NpLPSErrorExp", EventTypeNames.EXPOSE)
              .report();
          break;
      }
    }
  }

  /**
   * Clears the mine list and shows the empty-manager view, leaving page and hasMore untouched.
   */
  public void showManagerEmpty() {
    mineStationeries.clear();
    mineSection.setDatas(mineStationeries);
    sectionAdapter.notifyDataSetChanged();
    mManagerEmptyView.setVisibility(View.VISIBLE);
    loading = false;
    mLoading.setVisibility(View.GONE);
    mLoading.hide();
  }

  /**
   * For example, with page 0 and 9 items, page becomes 1 and hasMore is true. A later empty reply
   * leaves the list as it is but still increments page, and sets hasMore to false, so scrolling to
   * the bottom then only shows a toast.
   */
  public void appendStationeries(List<Stationery> data) {
    loading = false;
    mLoading.setVisibility(View.GONE);
    mLoading.hide();
    stationeries.addAll(data);
    stationerySection.setDatas(stationeries);
    sectionAdapter.notifyDataSetChanged();
    page++;
    hasMore = data.size() != 0;
  }

  public void appendCategories(List<NoteStationeryCategory> data) {
    loading = false;
    mLoading.setVisibility(View.GONE);
    mLoading.hide();
    categories.addAll(data);
    categorySection.setDatas(categories);
    sectionAdapter.notifyDataSetChanged();
    page++;
    hasMore = data.size() != 0;
  }

  /**
   * The mine list is loaded in one piece, so page and hasMore are not updated here.
   */
  public void appendMineStationeries(List<Stationery> data) {
    loading = false;
    mLoading.setVisibility(View.GONE);
    mLoading.hide();
    mineStationeries.addAll(data);
    mineSection.setDatas(data);
    sectionAdapter.notifyDataSetChanged();
  }

  public NoteStationeryPresenter createPresenter() {
    return new NoteStationeryPresenter();
  }

  @Override public void onPreview(View v, int pos, Stationery stationery) {

  }

  /**
   * Only reports the click; the category tab sends nothing.
   */
  @Override public void onOpen(View v, int pos, Stationery stationery) {
    switch (tabType) {
      case TAB_STATIONERY:
        EventTracker.newEvent("NpLPSGetClk", EventTypeNames.CLICK)
            .addParam("from", TAB_STATIONERY)
            .addParam("state", "使用")
            .report();
        break;
      case TAB_MINE:
        EventTracker.newEvent("NpLPSGetClk", EventTypeNames.CLICK)
            .addParam("from", TAB_MINE)
            .addParam("state", "使用")
            .report();
        break;
    }
  }

  /**
   * The dialog is built once and reused. selectedStationery is updated on every long press, so the
   * delete button acts on the latest item.
   */
  @Override public void onItemLongClick(View v, int pos, Stationery stationery) {
    selectedStationery = stationery;
    if (dialog == null) {
      dialog = new Dialog(mContext, R.style.Ring_Delete_Style);
      dialog.setContentView(R.layout.widget_delete_stationery_layout);
      Window window = dialog.getWindow();
      window.setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      window.setAttributes(lp);
    }
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
    // The click listener is set again on every show, replacing the previous one.
    dialog.findViewById(R.id.stationery_delete_txt).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        EventTracker.newEvent("NpLPSDeleteClk", EventTypeNames.CLICK)
            .report();
        // A missing id skips the delete, but the dialog still closes.
        if (selectedStationery != null && !TextUtils.isEmpty(selectedStationery.getStationeryId())) {
          getP().deleteStationery(selectedStationery.getStationeryId());
        }
        dialog.dismiss();
      }
    });
  }

  @Override public void onDownload(View v, int pos, Stationery stationery) {

    switch (tabType) {
      case TAB_STATIONERY:
        EventTracker.newEvent("NpLPSGetClk", EventTypeNames.CLICK)
            .addParam("from", TAB_STATIONERY)
            .addParam("state", "获取")
            .report();
        break;
    }

    if (!NetworkUtil2.isNetworkAvailable()) {
      ToastUtils.showToastRes(R.string.note_stationery_network_error);
    } else {
      // When the local files are missing, a download service is started with the position and the
      // HOME_FROM tag, and completion comes back through onDownloadStationeryEvent. When the files
      // exist, the item is selected directly. In both cases v must be a LeButton, because its text
      // is set to downloading.
      if (!StationeryChecker.checkStationeryFiles(stationery)) {
        Intent intent = StationeryChecker.createDownloadIntent(mContext, stationery, pos, HOME_FROM);

        mContext.startService(intent);
      } else {
        getP().selectStationery(stationery, pos);
      }
      ((LeButton) v).setText(R.string.note_stationery_downloading);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDownloadStationeryEvent(DownloadStationeryEvent event) {
    // Every instance of this fragment receives the event, but only the stationery tab acts on it.
    if (!tabType.equals(TAB_STATIONERY)) {
      return;
    }
    // A null event only refreshes the whole list.
    if (event == null) {
      sectionAdapter.notifyDataSetChanged();
    } else if (event.getTitle().equals(HOME_FROM)) {
      Stationery stationery = event.getStationery();
      if (stationery != null) {
        getP().selectStationery(stationery, event.getPosition());
        Log.d(TAG, "onDownloadStationeryEvent =" + event.getPath() + stationery.getStationeryId());
      }
    }
  }

  /**
   * A position of -1, or one past the end of the list, is ignored. Otherwise the item is marked
   * checked and only that row is refreshed.
   */
  public void updateStationeryAt(Stationery stationery, int position) {
    if (position == -1) {
      return;
    }
    stationery.setChecked(true);
    List<Stationery> list = stationerySection.getDatas();
    if (list != null && list.size() > position) {
      list.set(position, stationery);
      stationerySection.setDatas(list);
      sectionAdapter.notifyItemChangedInSection(stationerySection, position);
    }
  }

  /**
   * Unregistering here matches the registration in bindUI, so no events arrive after destruction.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Opens the category screen, passing the clicked category, this fragment's stationery argument
   * and the edit-page flag.
   */
  @Override public void onCategoryClick(View v, int pos, NoteStationeryCategory category) {
    EventTracker.newEvent("NpLPSCategoryTypeClk", EventTypeNames.CLICK)
        .addParam("type", category.getCname())
        .report();
    Intent intent =
        new Intent(getActivity(), CategoryStationeryActivity.class);
    intent.putExtra("stationery_category", category);
    intent.putExtra("stationery", stationery);
    intent.putExtra(EXTRA_FROM_EDIT_PAGER, isFromEditPager);
    getActivity().startActivity(intent);
  }

  /**
   * Returns true when it used the back press to dismiss the open delete dialog, and false
   * otherwise.
   */
  public boolean canGoBack() {
    if (dialog == null) {
      return false;
    }
    if (dialog.isShowing()) {
      dialog.dismiss();
      return true;
    }
    return false;
  }
}
