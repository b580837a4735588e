/*
 * Fills one variety section for the fragment's tag and category. It requests star varieties on an
 * IO thread and handles the reply on the main thread. setupSections tags the section with a fixed
 * source label and gives it the items list that loadData later appends to, so one adapter notify
 * shows fetched rows. The loading view appears only while the list is empty. Any stream error, or
 * a reply that is not ok or has null data, leads to showEmpty.
 */
package com.alvonix.calendar.module.follow.more;

import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.follow.VarietySection;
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

public class AlbumVarietyFragment extends AlbumFragment {
    @Override
    protected void loadData() {
        Disposable disposable = ApiClient.createControlApi().getStarVarieties(tagId, categoryType, AccountManager2.getToken(), AppUtils.getVersionCode(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only an empty list gets the loading view; rows already shown stay
                        // visible during a repeat load.
                        if (items.isEmpty()) {
                            showLoading(true);
                        }
                    }
                })
                .filter(new Predicate<Result<ArrayList<Variety>>>() {
                    @Override
                    public boolean test(Result<ArrayList<Variety>> result) throws Exception {
                        // A reply that fails this test is dropped. firstOrError then finds no item
                        // and errors with NoSuchElementException, so the error consumer shows the
                        // empty view.
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally covers success, error and disposal, hiding the loading view on
                        // each path.
                        showLoading(false);
                    }
                })
                .subscribe(new Consumer<Result<ArrayList<Variety>>>() {
                    @Override
                    public void accept(Result<ArrayList<Variety>> result) throws Exception {
                        // Adds to the list the section shares, then notifies so the new rows are
                        // drawn.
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
        // Stored so the fragment can dispose this request along with its others.
        disposables.add(disposable);
    }

    @Override
    protected void setupSections() {
        VarietySection varietySection = new VarietySection(getActivity(), 0);
        varietySection.setData(items);
        varietySection.setHasHeader(false);
        varietySection.setShowMore(false);
        // Fixed source label passed to the section.
        varietySection.setSource("明星主页");
        // The key is the category type as text, for example "5".
        sectionAdapter.addSection(String.valueOf(categoryType), varietySection);
    }
}
