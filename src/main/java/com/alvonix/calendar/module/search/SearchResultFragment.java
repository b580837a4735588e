/*
 * Shows search results for a keyword in a sectioned grid, in one of two modes chosen by the
 * arguments from newInstance. The fuzzy path lists matching local calendar events at once, then
 * adds server suggestions from searchVague; tapping a suggestion runs onItemClick, which replaces
 * everything with star, movie, TV and variety sections from searchResult. EventBus delivers
 * KeywordEvent to rerun the fuzzy search and AlarmEntry to refresh it; an AlarmEntry that arrives
 * while paused is stored in pendingRefresh and run on the next onResume. Every request goes into
 * one CompositeDisposable that onDestroy clears.
 */
package com.alvonix.calendar.module.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.VFragment;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.follow.SearchResultMovieSection;
import com.alvonix.calendar.module.follow.StarSection;
import com.alvonix.calendar.module.follow.SearchResultTvSection;
import com.alvonix.calendar.module.follow.SearchResultVarietySection;
import com.alvonix.calendar.module.homepage.ui.MediaSpaceItemDecoration;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ResultObserver;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.GridLayoutManagerWithScroller;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 模糊搜索，搜索结果页
 */
public class SearchResultFragment extends VFragment implements FuzzySection.ItemClickListener, EmptyView.RetryListener {
    /**
     * Number of suggestions requested from searchVague.
     */
    public static final int SIZE = 10;
    /**
     * Columns in the grid; SectionSpanSizeLookup is given the same count so span sizes agree with
     * the layout manager.
     */
    public static final int SPAN_COUNT = 3;
    private static final String KEYWORD_KEY = "keyword";
    private static final String FUZZY_SEARCH_KEY = "fuzzy_search";
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;

    SectionedRecyclerViewAdapter sectionAdapter;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Latest searchVague subscription, kept so the next fuzzySearch can remove it from the
     * composite; CompositeDisposable.remove also disposes it.
     */
    private Disposable fuzzyDisposable;
    /**
     * Current keyword, replaced from the arguments, from KeywordEvent, or by a failed onItemClick;
     * onRetry and deferred refreshes search with it.
     */
    private String keyword = "";
    /**
     * True between onResume and onPause; decides whether an AlarmEntry is deferred or ignored.
     */
    private boolean resumed;
    /**
     * Holds at most one deferred refresh; a later AlarmEntry replaces it, and onResume runs it
     * once and clears it.
     */
    private Runnable pendingRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    /**
     * Creates sectionAdapter, so fuzzySearch and onItemClick need this to have run; the EventBus
     * registration here pairs with the unregister in onDestroyView.
     */
    @Override
    public void bindUI(View view) {
        super.bindUI(view);
        EventBus.getDefault().register(this);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        GridLayoutManagerWithScroller layoutManager = new GridLayoutManagerWithScroller(getContext(), SPAN_COUNT);
        // The lookup reads the sections of this same adapter, so span sizes follow whatever
        // sections are added later.
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, SPAN_COUNT));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new MediaSpaceItemDecoration(getActivity()));
        mRecyclerView.setAdapter(sectionAdapter);
        mEmptyView.setRetryListener(this);
    }

    /**
     * Reads the arguments set by newInstance; without them getArguments() is null and this throws.
     * A false fuzzy flag goes straight to onItemClick, which also posts ResultClickEvent.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mCompositeDisposable = new CompositeDisposable();
        keyword = getArguments().getString(KEYWORD_KEY);
        boolean fuzzy = getArguments().getBoolean(FUZZY_SEARCH_KEY);
        if (fuzzy) {
            fuzzySearch(keyword);
        } else {
            onItemClick(keyword);
        }
    }

    /**
     * Clears all sections, shows matching local events synchronously, then asks the server for
     * suggestions; the empty-state section appears only when both the server list and the local
     * events are empty.
     */
    public void fuzzySearch(String keyword) {
        sectionAdapter.removeAllSections();
        sectionAdapter.notifyDataSetChanged();
        List<Event> events = EventDao.searchEventsByTitle(keyword);
        if (events != null && events.size() > 0) {
            // Walks backward so removing index i never shifts an index still to visit; removing
            // item 3 of 5 leaves items 0 to 2 where they were. Only events with isShowBaseAccount
            // true survive.
            for (int i = events.size() - 1; i >= 0; i--) {
                Event item = events.get(i);
                if (!item.isShowBaseAccount()) {
                    events.remove(i);
                }
            }
        }
        // Added even when events is null or empty, so EventSection always comes first, before any
        // suggestion or empty section.
        EventSection eventSection = new EventSection(getActivity());
        eventSection.setData(events, keyword);
        sectionAdapter.addSection("EventSection", eventSection);
        sectionAdapter.notifyDataSetChanged();
        // Disposing the previous request keeps a slow response for an older keyword from adding a
        // second FuzzySection.
        if (fuzzyDisposable != null) {
            mCompositeDisposable.remove(fuzzyDisposable);
        }
        Disposable disposable = ApiClient.createControlApi().searchVague(keyword, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Result<List<FuzzySearch>>>() {
                    @Override
                    public void accept(Result<List<FuzzySearch>> listResult) throws Exception {
                        hideEmptyView();
                    }
                })
                .subscribeWith(new ResultObserver<List<FuzzySearch>>() {
                    @Override
                    public void onSuccess(List<FuzzySearch> data) {
                        // events is the filtered local list from above; whichever section is
                        // chosen here is appended after EventSection.
                        if (data.isEmpty()) {
                            if (events == null || events.isEmpty()) {
                                EmptySection emptySection = new EmptySection(getActivity());
                                emptySection.setData(keyword);
                                sectionAdapter.addSection("EmptySection", emptySection);
                                sectionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            FuzzySection fuzzySection = new FuzzySection(getActivity());
                            fuzzySection.setItemClickListener(SearchResultFragment.this);
                            fuzzySection.setSearchData(keyword, data);
                            fuzzySection.setVisible(true);
                            sectionAdapter.addSection("FuzzySection", fuzzySection);
                            sectionAdapter.notifyDataSetChanged();
                        }
                    }



                    // Stream errors go here only; failed results take the observer's own handling.
                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // Local matches stay on screen after a network error; the retry view shows
                        // only when there are none.
                        if (events == null || events.isEmpty()) {
                            showEmptyView();
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
        fuzzyDisposable = disposable;
    }

    /**
     * An empty keyword removes this fragment; commitAllowingStateLoss lets the removal go through
     * even after state has been saved. Any other keyword reruns the fuzzy search.
     */
    @Subscribe
    public void onKeywordChange(KeywordEvent event) {
        if (TextUtils.isEmpty(event.keyword)) {
            getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } else {
            keyword = event.keyword;
            fuzzySearch(keyword);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No presenter is used; this fragment calls ApiClient itself.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * Stores the keyword and mode as arguments that initData reads back: true starts with
     * fuzzySearch, false with onItemClick.
     */
    public static SearchResultFragment newInstance(String keyword, boolean fuzzySearch) {
        Bundle args = new Bundle();
        args.putString(KEYWORD_KEY, keyword);
        args.putBoolean(FUZZY_SEARCH_KEY, fuzzySearch);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts ResultClickEvent first, then asks for up to 10 each of movie, star, tv and zy results
     * with the current account token. Earlier searchResult requests are not cancelled, so the one
     * that finishes last decides the sections shown. The field keyword is set only on error, so a
     * retry after a failed click searches the clicked term.
     */
    @Override
    public void onItemClick(final String keyword) {
        EventBus.getDefault().post(new ResultClickEvent(keyword));
        Disposable disposable = ApiClient.createControlApi()
                .searchResult(keyword, AccountManager2.getToken(), "movie,star,tv,zy", "10,10,10,10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Result<MediaSearchResult>>() {
                    @Override
                    public void accept(Result<MediaSearchResult> result) throws Exception {
                        hideEmptyView();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        EventTracker.with("BtnSeachClk", TrackingConstants.EventTypeNames.CLICK)
                                .addProp("type", keyword)
                                .send();
                    }
                })
                .subscribeWith(new ResultObserver<MediaSearchResult>() {
                    @Override
                    public void onSuccess(MediaSearchResult data) {
                        showResults(data);
                    }

                    // Rebuilds from scratch, adding star, movie, TV and variety sections in that
                    // order, each only when its list is non-empty. The soft keyboard is toggled
                    // with HIDE_NOT_ALWAYS only when something was found.
                    public void showResults(MediaSearchResult data) {

                        sectionAdapter.removeAllSections();
                        sectionAdapter.notifyDataSetChanged();

                        List<Star> starSectionData = data.getStar();
                        List<Movie> movieSectionData = data.getMovie();
                        List<TV> tvSectionData = data.getTv();
                        List<Variety> varietySectionData = data.getVariety();


                        // empty check
                        if ((starSectionData == null || starSectionData.isEmpty())
                                && (varietySectionData == null || varietySectionData.isEmpty())
                                && (movieSectionData == null || movieSectionData.isEmpty())
                                && (tvSectionData == null || tvSectionData.isEmpty())
                                ) {

                            sectionAdapter.removeAllSections();
                            EmptySection emptySection = new EmptySection(getActivity());
                            emptySection.setData(keyword);
                            sectionAdapter.addSection("EmptySection", emptySection);
                            sectionAdapter.notifyDataSetChanged();
                        } else {
                            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            if (starSectionData != null && !starSectionData.isEmpty()) {
                                // star section
                                StarSection section = new StarSection(getActivity(), R.layout.item_section_star_line, R.layout.item_star_section_search_header, StarSection.DISPLAY_LINE, 0);
                                section.setData(data.getStar());
                                section.setSearchMode(true);
                                sectionAdapter.addSection("StarSection", section);
                                sectionAdapter.notifyDataSetChanged();
                            }

                            if (movieSectionData != null && !movieSectionData.isEmpty()) {
                                // movie section
                                SearchResultMovieSection movieSection = new SearchResultMovieSection(getActivity());
                                movieSection.setSearchMode(true);
                                sectionAdapter.addSection(SearchResultMovieSection.class.getName(), movieSection);
                                movieSection.setData(data.getMovie());
                                sectionAdapter.notifyDataSetChanged();
                            }

                            if (tvSectionData != null && !tvSectionData.isEmpty()) {
                                // tv section
                                SearchResultTvSection tvSection = new SearchResultTvSection(getActivity());
                                tvSection.setSearchMode(true);
                                sectionAdapter.addSection("SearchResultTvSection", tvSection);
                                tvSection.setData(data.getTv());
                                sectionAdapter.notifyDataSetChanged();
                            }

                            if (varietySectionData != null && !varietySectionData.isEmpty()) {
                                // variety section
                                SearchResultVarietySection varietySection = new SearchResultVarietySection(getActivity());
                                varietySection.setSearchMode(true);
                                sectionAdapter.addSection("SearchResultVarietySection", varietySection);
                                varietySection.setData(data.getVariety());
                                sectionAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                    // Stream errors go here only; failed results take the observer's own handling.
                    @Override
                    public void onError(Throwable throwable) {
                        // Keeps the clicked keyword so onRetry searches for it, then clears all
                        // sections and shows the retry view.
                        throwable.printStackTrace();
                        SearchResultFragment.this.keyword = keyword;
                        sectionAdapter.removeAllSections();
                        sectionAdapter.notifyDataSetChanged();
                        showEmptyView();
                    }
                });

        mCompositeDisposable.add(disposable);
    }

    @Subscribe
    public void onEventChange(AlarmEntry entry) {
        if (!resumed) {
            if (TextUtils.isEmpty(keyword)) {
                getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                pendingRefresh = new Runnable() {
                    @Override
                    public void run() {
                        fuzzySearch(keyword);
                    }
                };
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Cleared after running, so several events received during one pause cause a single
        // refresh.
        if (pendingRefresh != null) {
            pendingRefresh.run();
            pendingRefresh = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * clear disposes every request still in flight.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }

    public void hideEmptyView() {
        mEmptyView.hide();
    }

    public void showEmptyView() {
        mEmptyView.show();
    }

    /**
     * Always reruns the fuzzy search, even when the failure came from the searchResult request in
     * onItemClick.
     */
    @Override
    public void onRetry() {
        mEmptyView.hide();
        fuzzySearch(keyword);
    }
}
