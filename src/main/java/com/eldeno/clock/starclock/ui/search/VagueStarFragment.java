/*
 * Runs a keyword search through the HTTP client and shows the outcome as exactly one of three
 * views: the result list, an empty hint or an error layout. The keyword comes from the arguments
 * in onCreate or later from onKeywordChanged, and onCreateView wires the views and starts the
 * first search. Requests run on the io scheduler and their callbacks on the main thread, and each
 * subscription is handed to addDisposable. Each search captures its keyword, and both callbacks
 * ignore responses whose keyword no longer matches the current one, so an older, slower response
 * cannot overwrite a newer search's state.
 */
package com.eldeno.clock.starclock.ui.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * vague star name search.
 */
public class VagueStarFragment extends BaseFragment implements VolumeControlListener {
    /**
     * Tag passed to Logger for the debug and error messages below.
     */
    private static final String TAG = VagueStarFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * Current keyword, which may be null. TextUtils.equals treats two nulls as equal, so a null
     * search still matches its own response.
     */
    private String vagueWord;
    private View errorLayout;
    private View reloadView;
    private View emptyLayout;
    private TextView emptyHint;

    /**
     * Created in onCreateView, so it is null until the view exists.
     */
    private VagueAdapter adapter;
    private AlarmHttpClient httpClient;

    /**
     * A null word sets no arguments, so vagueWord stays null after onCreate.
     */
    public static VagueStarFragment newInstance(String vagueWord) {
        VagueStarFragment fragment = new VagueStarFragment();

        if(vagueWord != null) {
            Bundle bundle = new Bundle();
            bundle.putString("vague_word", vagueWord);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            this.vagueWord = bundle.getString("vague_word");
        }

        //init http client.
        httpClient = new AlarmHttpClient();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vagues, container, false);

        // The id is shared with the wallpaper list layout but is looked up in fragment_vagues
        // here.
        mRecyclerView = (RecyclerView) v.findViewById(R.id.star_res_list);
        errorLayout = v.findViewById(R.id.res_error_layout);
        reloadView = errorLayout.findViewById(R.id.error_reload_tv);
        emptyLayout = v.findViewById(R.id.search_empty_layout);
        emptyHint = (TextView) v.findViewById(R.id.search_empty_hint);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // The vague_divider drawable replaces the default divider between rows.
        decoration.setDrawable(getResources().getDrawable(R.drawable.vague_divider));
        mRecyclerView.addItemDecoration(decoration);

        adapter = new VagueAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);

        // Retry repeats the search with whatever keyword is current, not necessarily the one that
        // failed.
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        //do a search.
        search();

        return v;
    }

    /**
     * do vague search.
     */
    public void search() {
        // httpClient is created in onCreate. A call before that does nothing, though
        // onKeywordChanged still stores the word.
        if(httpClient != null) {
            // One request with up to 100 results and no paging.
            final String word = vagueWord;
            // The keyword is captured in word at request time so the callbacks can tell whether
            // vagueWord has since changed.
            addDisposable(httpClient.searchVague(word, 100)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseModel<VagueStar>>() {
                        @Override
                        public void accept(BaseModel<VagueStar> baseModel) throws Exception {
                            // Stale response check. If "ab" is searched and then "abc", a late
                            // reply for "ab" returns here and leaves the "abc" state untouched.
                            if(!TextUtils.equals(word, vagueWord)) {
                                return;
                            }
                            // Logs the whole result list through its toString before it is used.
                            Logger.debug(TAG, baseModel.getData().toString());

                            List<VagueStar> stars = baseModel.getData();
                            // An empty result shows the hint instead of an empty list.
                            if(stars.size() == 0) {
                                showEmptyPage();
                            } else {
                                showResultList();

                                //refresh the result.
                                adapter.setKeyword(vagueWord);
                                // setKeyword gets vagueWord, which equals word at this point
                                // because of the check above.
                                adapter.setData(stars);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Stale failures are ignored too, so an old error cannot cover the
                            // list or hint of a newer search.
                            if(!TextUtils.equals(word, vagueWord)) {
                                return;
                            }
                            Logger.error(TAG, "search vague error");
                            // The error layout's reload link calls search again.
                            showErrorPage();
                        }
                    }));
        }
    }

    @Override
    public void onKeywordChanged(String word) {
        // The word is replaced and a fresh search runs. Results replace whatever the list held.
        this.vagueWord = word;
        search();
    }

    /**
     * The hint repeats the current keyword. A null keyword is passed to the format as null.
     */
    public void showEmptyPage() {
        // The keyword is formatted into the string resource, which is then parsed as HTML.
        String string = getString(R.string.clock_search_empty_tip, this.vagueWord);
        emptyHint.setText(Html.fromHtml(string));

        emptyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // INVISIBLE keeps the list's layout space, unlike GONE.
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Each of the three state methods sets all three views, so only one of list, hint and error is
     * shown at a time.
     */
    public void showResultList() {
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The list is hidden but keeps its old rows until a later successful search replaces them.
     */
    public void showErrorPage() {
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);   
    }
}
