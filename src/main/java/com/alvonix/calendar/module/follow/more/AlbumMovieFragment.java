/*
 * Fills one movie section for the fragment's tag and category. It requests star movies on an IO
 * thread and handles the reply on the main thread. setupSections hands the section the same items
 * list that loadData later appends to, so a single notify redraws the fetched rows. The loading
 * view appears only while the list is empty. A failed request, or a reply that is not ok or has
 * null data, ends in showEmpty.
 */
package com.alvonix.calendar.module.follow.more;

import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.follow.AlbumMovieSection;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AlbumMovieFragment extends AlbumFragment {

    @Override
    protected void loadData() {
        Disposable disposable = ApiClient.createControlApi().getStarMovies(tagId, categoryType, AccountManager2.getToken(), AppUtils.getVersionCode(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading view shows only on the first load; a repeat load with rows
                        // already listed leaves them uncovered.
                        if (items.isEmpty()) {
                            showLoading(true);
                        }
                    }
                })
                .filter(new Predicate<Result<ArrayList<Movie>>>() {
                    @Override
                    public boolean test(Result<ArrayList<Movie>> result) throws Exception {
                        // A reply that is not ok or has null data is dropped here. The stream then
                        // yields nothing, so firstOrError fails with NoSuchElementException and
                        // the error consumer shows the empty view.
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, error or disposal, so the loading view is
                        // hidden in every case.
                        showLoading(false);
                    }
                })
                .subscribe(new Consumer<Result<ArrayList<Movie>>>() {
                    @Override
                    public void accept(Result<ArrayList<Movie>> result) throws Exception {
                        // Appends to the list the section already holds, so notifying the adapter
                        // is enough to show the new movies.
                        items.addAll(result.getData());
                        sectionAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        showEmpty();
                    }
                });
        // Kept in the shared container so this request can be cancelled together with the
        // fragment's others.
        disposables.add(disposable);
    }

    @Override
    protected void setupSections() {
        AlbumMovieSection movieSection = new AlbumMovieSection(getActivity(), 0);
        // The section holds items itself rather than a copy of it, so later additions in loadData
        // reach it.
        movieSection.setData(items);
        movieSection.setHasHeader(false);
        movieSection.setShowMore(false);
        // The section is keyed by the category type as text; for example, type 4 becomes the key
        // "4".
        sectionAdapter.addSection(String.valueOf(categoryType), movieSection);
    }
}
