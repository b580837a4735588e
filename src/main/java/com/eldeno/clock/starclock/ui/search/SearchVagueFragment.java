/*
 * Fetches name suggestions for a partial keyword from the server and lists them vertically with
 * dividers, with the keyword itself added as the first row. The word comes from the arguments or
 * from onKeywordChanged. loadData disposes the previous request before starting a new one, so only
 * the latest keyword's response can fill the list. The error layout's reload button repeats the
 * request, and the three show methods switch between the list, empty and error states.
 */
package com.eldeno.clock.starclock.ui.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.http.AlarmHttpClient;
import com.eldeno.clock.starclock.http.model.BaseModel;
import com.eldeno.clock.starclock.http.model.VagueStar;
import com.eldeno.clock.starclock.ui.VolumeControlListener;
import com.eldeno.clock.starclock.ui.adapter.VagueAdapter;
import com.eldeno.clock.starclock.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchVagueFragment extends BaseFragment implements VolumeControlListener {

  private static final String TAG = SearchVagueFragment.class.getSimpleName();

  private RecyclerView mRecyclerView;
  private View errorLayout;
  private View emptyLayout;
  private TextView emptyHintView;
  private VagueAdapter adapter;
  private String vagueWord;
  private AlarmHttpClient httpClient;
  private View errorReloadView;
  /**
   * Holds the most recent request so that the next loadData can cancel it before starting another.
   */
  private Disposable searchDisposable;

  public static SearchVagueFragment newInstance(String word) {
    SearchVagueFragment fragment = new SearchVagueFragment();
    // A null word leaves the fragment with no arguments, so vagueWord stays null in onCreate.
    if (word != null) {
      Bundle bundle = new Bundle();
      bundle.putString("vague_word", word);
      fragment.setArguments(bundle);
    }
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (null != bundle) {
      vagueWord = bundle.getString("vague_word");
    }
    httpClient = new AlarmHttpClient();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_vagues, container,
        false);
    mRecyclerView = (RecyclerView) rootView.findViewById(R.id.star_res_list);
    errorLayout = rootView.findViewById(R.id.res_error_layout);
    errorReloadView = errorLayout.findViewById(R.id.error_reload_tv);
    emptyLayout = rootView.findViewById(R.id.search_empty_layout);
    emptyHintView = (TextView) rootView.findViewById(R.id.search_empty_hint);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    DividerItemDecoration itemDecoration =
        new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    Drawable divider = getResources().getDrawable(R.drawable.vague_divider);
    itemDecoration.setDrawable(divider);
    mRecyclerView.addItemDecoration(itemDecoration);
    adapter = new VagueAdapter(getActivity());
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
    // httpClient is only created in onCreate, so a call before then, for example through
    // onKeywordChanged, sends no request.
    if (httpClient == null) return;
    // Cancelling the previous request keeps a slower reply for an older keyword from replacing the
    // list for the newer one.
    if (searchDisposable != null) searchDisposable.dispose();
    Disposable disposable =
        httpClient.searchVague(vagueWord, 100)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseModel<VagueStar>>() {
              @Override
              public void accept(BaseModel<VagueStar> model) throws Exception {
                Logger.debug(TAG, model.getData().toString());
                List<VagueStar> vagues = model.getData();
                // The typed word is inserted as the first row: two suggestions from the server
                // give [word, s1, s2].
                vagues.add(0, new VagueStar(vagueWord));
                if (0 == vagues.size()) {
                  showEmptyPage();
                } else {
                  showList();
                  // The adapter receives the keyword together with the list it is shown with.
                  adapter.setKeyword(vagueWord);
                  adapter.setData(vagues);
                  adapter.notifyDataSetChanged();
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                Logger.error(TAG, "search ring vague error");
                showError();
              }
            });
    // The request is registered with the base fragment and kept in searchDisposable, so either can
    // dispose it.
    addDisposable(disposable);
    searchDisposable = disposable;
  }

  @Override
  public void onKeywordChanged(String name) {
    vagueWord = name;
    loadData();
  }

  public void showEmptyPage() {
    // The hint is formatted with the current word and parsed as HTML, so markup in the string
    // resource is rendered.
    String emptyHintStr = getString(R.string.clock_search_empty_tip, vagueWord);
    emptyHintView.setText(Html.fromHtml(emptyHintStr));
    emptyLayout.setVisibility(View.VISIBLE);
    errorLayout.setVisibility(View.GONE);
    // INVISIBLE hides the list but keeps its space in the layout.
    mRecyclerView.setVisibility(View.INVISIBLE);
  }

  public void showList() {
    emptyLayout.setVisibility(View.GONE);
    errorLayout.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);
  }

  public void showError() {
    emptyLayout.setVisibility(View.GONE);
    errorLayout.setVisibility(View.VISIBLE);
    // As in the empty state, the list is hidden but keeps its space while the error layout is
    // shown.
    mRecyclerView.setVisibility(View.INVISIBLE);
  }
}
