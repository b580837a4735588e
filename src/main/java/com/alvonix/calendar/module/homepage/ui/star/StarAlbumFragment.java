/*
 * Fetches a star's album set for the current tag and page and turns each non-empty category into a
 * section of the shared sectioned adapter. initData clears the collected tabs and starts the
 * request; the RxJava chain runs it on an io thread, shows the indicator while pending, keeps only
 * an ok result carrying data, and builds the sections on the main thread. Each section reports its
 * more taps here, and onMoreClick opens the more-pager screen with the tabs gathered while the
 * sections were built. A failed or unusable response ends in the empty state with its retry.
 */
package com.alvonix.calendar.module.homepage.ui.star;

import android.os.Bundle;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.AlbumSet;
import com.alvonix.calendar.bean.MV;
import com.alvonix.calendar.bean.RecommendTab;
import com.alvonix.calendar.bean.Music;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.follow.more.AlbumMorePagerActivity;
import com.alvonix.calendar.module.homepage.ui.view.AlbumOrientationSection;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StarAlbumFragment extends AbstractStarFragment implements AlbumOrientationSection.OnMoreClickListener {

    /**
     * Tabs for the more-pager screen in section order, one per non-empty category except music;
     * filled only by the success handler in loadData.
     */
    private ArrayList<RecommendTab> mTabs = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.recyclerview_layout;
    }

    @Override
    public void bindUI(View mRootView) {
        super.bindUI(mRootView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Cleared before the initial load so tabs from an earlier load are not kept alongside new
        // ones.
        mTabs.clear();
        loadData();
    }

    @Override
    protected void loadData() {
        Observable<Result<AlbumSet>> observable =
                ApiClient.createControlApi().getStarAlbums(tagId, AccountManager2.getToken(),
                        AppUtils.getVersionCode(getActivity()), pageId);
        // The request runs on an io thread, and everything after observeOn, including section
        // building, runs on the main thread.
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shows the indicator as soon as the subscription is made, before any
                        // response arrives.
                        setLoadingVisible(true);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally sits above firstOrError, so it runs when firstOrError disposes
                        // the source after the first accepted result, on error, and on disposal
                        // from onDestroyLazy; the indicator is hidden in each case.
                        setLoadingVisible(false);
                    }
                })
                .filter(new Predicate<Result<AlbumSet>>() {
                    @Override
                    public boolean test(Result<AlbumSet> albumSetResult) throws Exception {
                        // Not-ok results and ok results without data are dropped; if none passes
                        // before the source completes, firstOrError signals NoSuchElementException
                        // to the error consumer, which shows the empty state.
                        return albumSetResult.isOk() && albumSetResult.getData() != null;
                    }
                })
                .firstOrError()
                .map(new Function<Result<AlbumSet>, AlbumSet>() {
                    @Override
                    public AlbumSet apply(Result<AlbumSet> albumSetResult) throws Exception {
                        return albumSetResult.getData();
                    }
                })
                .subscribe(new Consumer<AlbumSet>() {
                    @Override
                    public void accept(AlbumSet albumSet) throws Exception {
                        // adapter is created in bindUI, so a result arriving before that is
                        // dropped.
                        if (adapter == null) return;
                        // Category fields are raw types, hence the unchecked casts; each category
                        // below is handled alike, skipped when its list is empty, otherwise given
                        // a section and a tab.
                        @SuppressWarnings("unchecked") Category<Variety> mVarieties = albumSet.mVarieties;
                        ArrayList<Variety> tags = mVarieties.getTags();
                        if (!tags.isEmpty()) {
                            AlbumOrientationSection<Variety> varietySection =
                                    new AlbumOrientationSection<>(getActivity(), 5);
                            varietySection.setList(tags);
                            varietySection.setOnMoreClickListener(StarAlbumFragment.this);
                            adapter.addSection(varietySection);
                            mTabs.add(new RecommendTab(mVarieties.getCategoryId(), mVarieties.getCategoryName()));
                        }

                        @SuppressWarnings("unchecked") Category<TV> mTvs = albumSet.mTvs;
                        ArrayList<TV> tvs = mTvs.getTags();
                        if (!tvs.isEmpty()) {
                            AlbumOrientationSection<TV> tvSection =
                                    new AlbumOrientationSection<>(getActivity(), 4);
                            tvSection.setList(tvs);

                            tvSection.setOnMoreClickListener(StarAlbumFragment.this);
                            adapter.addSection(tvSection);
                            mTabs.add(new RecommendTab(mTvs.getCategoryId(), mTvs.getCategoryName()));
                        }

                        @SuppressWarnings("unchecked") Category<Movie> mMovies = albumSet.mMovies;
                        ArrayList<Movie> movieTags = mMovies.getTags();
                        if (!movieTags.isEmpty()) {

                            AlbumOrientationSection<Movie> movieSection =
                                    new AlbumOrientationSection<>(getActivity(), 3);
                            movieSection.setList(movieTags);
                            movieSection.setOnMoreClickListener(StarAlbumFragment.this);
                            adapter.addSection(movieSection);
                            mTabs.add(new RecommendTab(mMovies.getCategoryId(), mMovies.getCategoryName()));
                        }

                        // Music gets its own section layout and a section but adds no entry to
                        // mTabs.
                        ArrayList<Music> music = albumSet.mMusic.getTags();
                        if (!music.isEmpty()) {
                            AlbumOrientationSection<Music> musicSection = new AlbumOrientationSection<>(
                                    getActivity(),
                                    R.layout.item_music_recycler_section,
                                    6);
                            musicSection.setList(music);
                            musicSection.setOnMoreClickListener(StarAlbumFragment.this);
                            adapter.addSection(musicSection);
                        }

                        @SuppressWarnings("unchecked") Category<MV> mvCategory = albumSet.mMVs;
                        ArrayList<MV> mv = mvCategory.getTags();
                        if (!mv.isEmpty()) {
                            AlbumOrientationSection<MV> mvSection = new AlbumOrientationSection<>(
                                    getActivity(),
                                    R.layout.item_mv_recycler_section,
                                    7);
                            mvSection.setList(mv);
                            mvSection.setOnMoreClickListener(StarAlbumFragment.this);
                            // The MV section hides its more control but still contributes a tab.
                            mvSection.setShowMore(false);
                            adapter.addSection(mvSection);
                            mTabs.add(new RecommendTab(mvCategory.getCategoryId(), mvCategory.getCategoryName()));
                        }

                        // One full refresh after all sections are added, in the fixed order
                        // variety, TV, movie, music, MV.
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any request or mapping failure ends in the empty view, whose retry calls
                        // loadData again.
                        throwable.printStackTrace();
                        showEmptyState();
                    }
                });
        // Registered so onDestroyLazy can dispose the request together with the fragment.
        addDisposable(disposable);
    }

    /**
     * Nothing extra: the base's vertical linear layout manager and adapter are kept.
     */
    @Override
    protected void setupRecyclerView() {

    }

    @Override
    public void onMoreClick(int type) {
        // type is the value the clicked section reports; the title is the star album string, and
        // the tab list is whatever the last load collected.
        AlbumMorePagerActivity.start(getActivity(), type, getString(R.string.star_album), tagId, mTabs);
    }
}
