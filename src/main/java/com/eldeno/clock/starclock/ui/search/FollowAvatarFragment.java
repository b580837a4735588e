/*
 * Fetches avatars from the server page by page and shows them in a four-column grid, with
 * full-width title rows splitting followed avatars (category 1) from all avatars (category 2).
 * onCreateView builds the grid and calls reload. reload shows the loader and calls requestPage,
 * which gets a token and passes it to fetchFollowStars to request 24 items for the current page. A
 * scroll listener asks for the next page near the end of the list. The loadingMore and reachedEnd
 * flags keep these requests from overlapping or going past the last page, and each successful
 * completion advances page.
 */
package com.eldeno.clock.starclock.ui.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.http.AlarmHttpClient;
import com.eldeno.clock.starclock.http.model.BaseModel;
import com.eldeno.clock.starclock.http.model.StarAvatar;
import com.eldeno.clock.starclock.models.TitledCategoryItem;
import com.eldeno.clock.starclock.ui.CalendarServiceCallback;
import com.eldeno.clock.starclock.ui.adapter.StarAvatarAdapter;
import com.eldeno.clock.starclock.widget.StarResItemDecoration;
import com.eldeno.clock.starclock.widget.loading.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FollowAvatarFragment extends BaseFragment {

  private AVLoadingIndicatorView mLoadingView;
  private RecyclerView mRecyclerView;
  private View errorLayout;
  private StarAvatarAdapter adapter;
  private AlarmHttpClient httpClient;
  private View errorReloadView;

  /**
   * Zero-based page index sent with each request; it only grows in the completion callback, so a
   * failed request leaves it unchanged and the same page is asked for again.
   */
  private int page = 0;
  private int avatarId;
  /**
   * Set right after each request starts and cleared on error or completion, so the scroll listener
   * cannot start a second request while one is running.
   */
  private boolean loadingMore;
  /**
   * Set when a page comes back with no items; once true, scrolling no longer requests pages, and
   * nothing in this class sets it back to false.
   */
  private boolean reachedEnd;
  private StarResItemDecoration itemDecoration;

  public static FollowAvatarFragment newInstance(Bundle bundle) {
    FollowAvatarFragment fragment = new FollowAvatarFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    httpClient = new AlarmHttpClient();
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Falls back to 0 when the key is missing; the value is handed to the adapter below.
      avatarId = bundle.getInt("avatar_id", 0);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.star_res_avatar_fragment,
        container, false);
    mLoadingView = (AVLoadingIndicatorView) rootView.findViewById(R.id.loading);
    mRecyclerView = (RecyclerView) rootView.findViewById(R.id.star_res_list);
    errorLayout = rootView.findViewById(R.id.res_error_layout);
    errorReloadView = errorLayout.findViewById(R.id.error_reload_tv);
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
    // Item view types 1 and 5 fill all four columns, making a full-width row, and every other item
    // takes one cell; adapter is read lazily here and is assigned further down, before the grid
    // lays anything out.
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        if (1 == adapter.getItemViewType(position)
            || adapter.getItemViewType(position) == 5) {
          return 4;
        }
        return 1;
      }
    });
    mRecyclerView.setLayoutManager(layoutManager);
    itemDecoration = new StarResItemDecoration(4, false);
    mRecyclerView.addItemDecoration(itemDecoration);
    adapter = new StarAvatarAdapter(getActivity(), avatarId);
    mRecyclerView.setAdapter(adapter);

    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // The next page loads once the last visible index comes within three of the end: with 48
        // items, index 45 gives 48 < 49 and triggers a request, while index 44 gives 48 < 48 and
        // does not.
        int totalItemCount = layoutManager.getItemCount();
        // Do not load the second page or more when the request is in progress.
        if (!loadingMore && (totalItemCount < lastVisibleItemPosition + 4) && !reachedEnd) {
          requestPage();
          // Results are delivered to the main thread by observeOn, so this flag is already set
          // when a callback later clears it.
          loadingMore = true;
        }
      }
    });
    errorReloadView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reload();
      }
    });
    reload();
    return rootView;
  }

  /**
   * Also run by the error view's reload button; because page advances only on completion, a retry
   * after a first-page failure requests page 0 again.
   */
  public void reload() {
    errorLayout.setVisibility(View.GONE);
    mLoadingView.setVisibility(View.VISIBLE);
    mLoadingView.show();
    requestPage();
    loadingMore = true;
  }

  public void requestPage() {
    // With no cached token, the calendar service is bound first and the fetch runs in its
    // callback; otherwise the fetch starts at once.
    String token = StarClockApplication.getInstance().getToken();
    if (token == null) {
      StarClockApplication.getInstance().bindCalendarService(new CalendarServiceCallback() {
        @Override
        public void onResult(String token) {
          fetchFollowStars(token);
        }
      });
    } else {
      fetchFollowStars(token);
    }
  }

  public void fetchFollowStars(String token) {
    // The request runs on the io scheduler and delivers its result on the main thread; the
    // disposable is registered with the base fragment through addDisposable below.
    Disposable disposable = httpClient.getFollowStars(token, 24, page)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseModel<StarAvatar>>() {
          @Override public void accept(BaseModel<StarAvatar> model) throws Exception {
            List<StarAvatar> data = model.getData();
            if (data.size() == 0) {
              reachedEnd = true;
            }
            List rawList = new ArrayList<>();
            // When the batch starts with category 1, it gets a followed title, then the loop finds
            // the first category 2 item and puts the all title in front of it; for categories
            // [1,1,2,2] the list is followed title, two items, all title, two items, and title 1
            // is recorded at index 3 of this batch; with no category 2 item, the whole batch is
            // added at the last index.
            if (data.get(0).getCategory() == 1) {
              itemDecoration.setTitlePosition(0, rawList.size());
              rawList.add(new TitledCategoryItem(getString(R.string.clock_follow_avatars), false));
              for (int i = 0; i < data.size(); i++) {
                boolean done = false;
                if (data.get(i).getCategory() == 2) {
                  rawList.addAll(data.subList(0, i));
                  itemDecoration.setTitlePosition(1, rawList.size());
                  rawList.add(
                      new TitledCategoryItem(getString(R.string.clock_all_avatars), true));
                  rawList.addAll(data.subList(i, data.size()));
                  done = true;
                } else if (i == data.size() - 1) {
                  rawList.addAll(data);
                }

                if (done) break;
              }
            } else {
              // A batch that does not start with category 1 gets the all title only on page 0;
              // later pages add their items with no title.
              if (page == 0) {
                itemDecoration.setTitlePosition(1, rawList.size());
                rawList.add(new TitledCategoryItem(getString(R.string.clock_all_avatars), false));
              }
              rawList.addAll(data);
            }
            // The list-page event is sent only when the first page arrives.
            if (0 == page) {
              EventTracker.create("SCRhListPageClk",
                  AnalyticsConstants.EventKey.AVATAR_LIST)
                  .param("from", "推荐头像")
                  .send();
            }
            // appendData adds this batch after the items already shown, then the whole list is
            // redrawn.
            adapter.appendData(rawList);
            adapter.notifyDataSetChanged();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            // Clearing the flag lets a later scroll retry; only a first-page failure shows the
            // error layout, and a later page that fails leaves the items already loaded in place.
            loadingMore = false;
            if (mLoadingView != null) {
              mLoadingView.setVisibility(View.GONE);
              mLoadingView.hide();
            }

            if (page == 0) {
              showError();
            }
          }
        }, new Action() {
          @Override public void run() throws Exception {
            // On completion the loader and error layout are hidden for the first page only, and
            // page moves forward so the next request gets the following page.
            loadingMore = false;
            if (page == 0) {
              mLoadingView.setVisibility(View.GONE);
              mLoadingView.hide();
              errorLayout.setVisibility(View.GONE);
            }
            page++;
          }
        });
    addDisposable(disposable);
  }

  public void showError() {
    errorLayout.setVisibility(View.VISIBLE);
  }

}
