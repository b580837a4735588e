/*
 * Searches the server for avatars matching a name and shows the results in a four-column grid. It
 * switches between four states: loading, error, empty and results. The name comes from the
 * arguments or from onKeywordChanged. loadData shows the loader, gets a token (binding the
 * calendar service when none is cached) and calls searchStars, which makes one request for up to
 * 100 results with no paging. Each show method sets the visibility of all four views, so only one
 * of them is visible at a time.
 */
package com.eldeno.clock.starclock.ui.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.http.AlarmHttpClient;
import com.eldeno.clock.starclock.http.model.BaseModel;
import com.eldeno.clock.starclock.http.model.StarAvatar;
import com.eldeno.clock.starclock.ui.CalendarServiceCallback;
import com.eldeno.clock.starclock.ui.VolumeControlListener;
import com.eldeno.clock.starclock.ui.adapter.StarAvatarAdapter;
import com.eldeno.clock.starclock.utils.Logger;
import com.eldeno.clock.starclock.widget.StarResItemDecoration;
import com.eldeno.clock.starclock.widget.loading.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchAvatarFragment extends BaseFragment implements VolumeControlListener {

  private static final String TAG = SearchAvatarFragment.class.getSimpleName();

  private AVLoadingIndicatorView mLoadingView;
  private RecyclerView mRecyclerView;
  private View errorLayout;
  private View emptyLayout;
  private TextView emptyHintView;
  private StarAvatarAdapter adapter;
  private AlarmHttpClient httpClient;
  private View errorReloadView;

  private String searchName;
  private int avatarId;

  public static SearchAvatarFragment newInstance(Bundle bundle) {
    SearchAvatarFragment fragment = new SearchAvatarFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // May be null when the key is missing; it is sent as the search name and used in the
      // empty-page hint.
      searchName = bundle.getString("search_avatar_name");
      avatarId = bundle.getInt("avatar_id", 0);
    }
    httpClient = new AlarmHttpClient();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.star_avatar_search_fragment,
        container, false);
    mRecyclerView = (RecyclerView) rootView.findViewById(R.id.star_res_list);
    mLoadingView = (AVLoadingIndicatorView) rootView.findViewById(R.id.loading);
    errorLayout = rootView.findViewById(R.id.res_error_layout);
    emptyLayout = rootView.findViewById(R.id.search_empty_layout);
    emptyHintView = (TextView) rootView.findViewById(R.id.search_empty_hint);
    errorReloadView = errorLayout.findViewById(R.id.error_reload_tv);

    mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    mRecyclerView.addItemDecoration(new StarResItemDecoration(4, true));
    adapter = new StarAvatarAdapter(getActivity(), avatarId);
    mRecyclerView.setAdapter(adapter);
    errorReloadView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadData();
      }
    });
    loadData();
    return rootView;
  }

  public void loadData() {
    showLoading();
    String token = StarClockApplication.getInstance().getToken();
    if (token == null) {
      StarClockApplication.getInstance().bindCalendarService(new CalendarServiceCallback() {
        @Override
        public void onResult(String token) {
          searchStars(token);
        }
      });
    } else {
      searchStars(token);
    }
  }

  public void searchStars(String token) {
    Disposable disposable =
        httpClient.searchStars(token, 100, searchName, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseModel<StarAvatar>>() {
              @Override
              public void accept(BaseModel<StarAvatar> model) throws Exception {
                Logger.debug(TAG, model.getData().toString());
                // showResult reveals the list first, and the size check below then decides between
                // the list and the empty page.
                showResult();
                List<StarAvatar> list = model.getData();
                List rawList = new ArrayList<>();
                rawList.addAll(list);
                // setData replaces the old results, so a new keyword does not add to the matches
                // of the previous one.
                adapter.setData(rawList);
                adapter.notifyDataSetChanged();
                if (0 == list.size()) {
                  showEmptyPage();
                } else {
                  showList();
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                Logger.error(TAG, "search avatar error");
                // The error layout's reload button runs loadData again with the same searchName.
                showError();
              }
            });
    addDisposable(disposable);
  }

  public void showLoading() {
    mLoadingView.setVisibility(View.VISIBLE);
    mLoadingView.show();
    errorLayout.setVisibility(View.GONE);
    // The list is GONE while loading but INVISIBLE in the error and empty states, where it keeps
    // its space in the layout.
    mRecyclerView.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.GONE);
  }

  public void showError() {
    errorLayout.setVisibility(View.VISIBLE);
    mRecyclerView.setVisibility(View.INVISIBLE);
    emptyLayout.setVisibility(View.GONE);
    mLoadingView.setVisibility(View.GONE);
    mLoadingView.hide();
  }

  public void showResult() {
    errorLayout.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);
    emptyLayout.setVisibility(View.GONE);
    mLoadingView.setVisibility(View.GONE);
    mLoadingView.hide();
  }

  @Override
  public void onKeywordChanged(String name) {
    searchName = name;
    loadData();
  }

  public void showEmptyPage() {
    // The hint is formatted with the current searchName and parsed as HTML, so markup in the
    // string resource is rendered.
    String emptyHintStr = getString(R.string.clock_search_empty_tip, searchName);
    emptyHintView.setText(Html.fromHtml(emptyHintStr));
    emptyLayout.setVisibility(View.VISIBLE);
    errorLayout.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.INVISIBLE);
    mLoadingView.setVisibility(View.GONE);
    mLoadingView.hide();
  }

  public void showList() {
    emptyLayout.setVisibility(View.GONE);
    errorLayout.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);
    mLoadingView.setVisibility(View.GONE);
    mLoadingView.hide();
  }
}
