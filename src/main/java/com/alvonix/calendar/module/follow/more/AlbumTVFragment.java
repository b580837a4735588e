/*
 * Fills one TV section for the fragment's tag and category. It requests star TV entries on an IO
 * thread and handles the reply on the main thread. setupSections gives the section the items list
 * that loadData later appends to, so one adapter notify redraws the new rows. The loading view
 * appears only while the list is empty. A stream error, or a reply that is not ok or has null
 * data, ends in showEmpty.
 */
package com.alvonix.calendar.module.follow.more;

import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.follow.AlbumTVSection;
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

public class AlbumTVFragment extends AlbumFragment {

    @Override
    protected void loadData() {
        Disposable disposable = ApiClient.createControlApi().getStarTvs(tagId, categoryType, AccountManager2.getToken(), AppUtils.getVersionCode(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading view is shown only when no rows are listed yet, so a reload
                        // over existing rows does not hide them.
                        if (items.isEmpty()) {
                            showLoading(true);
                        }
                    }
                })
                .filter(new Predicate<Result<ArrayList<TV>>>() {
                    @Override
                    public boolean test(Result<ArrayList<TV>> result) throws Exception {
                        // Replies that are not ok or have null data are filtered out. The empty
                        // stream then makes firstOrError emit NoSuchElementException, which routes
                        // to the error consumer below.
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on success, error or disposal alike, so the loading view never
                        // stays on.
                        showLoading(false);
                    }
                })
                .subscribe(new Consumer<Result<ArrayList<TV>>>() {
                    @Override
                    public void accept(Result<ArrayList<TV>> result) throws Exception {
                        // Appended to the list the section was given in setupSections, so one
                        // notify redraws it.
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
        // Held with the fragment's other subscriptions so they can all be disposed together.
        disposables.add(disposable);
    }

    @Override
    protected void setupSections() {
        AlbumTVSection tvSection = new AlbumTVSection(getActivity(), 0);
        // items is shared by reference with loadData, which fills it after this section exists.
        tvSection.setData(items);
        tvSection.setHasHeader(false);
        tvSection.setShowMore(false);
        // Keyed by the category type converted to text, such as "5" for type 5.
        sectionAdapter.addSection(String.valueOf(categoryType), tvSection);
    }
}
