/*
 * Fetches festival cards and convention data from the control API on an IO thread and delivers
 * them to the attached ConventionActivity on the main thread. Each request drops responses that
 * are not ok or have no data, then takes the first one that passes as a single result. Each
 * subscription goes through addDisposable, so the base presenter can dispose it. When a festival
 * request fails, the view gets an empty list. When a convention request fails, the view is left
 * unchanged.
 */
package com.alvonix.calendar.module.calendar.festival;

import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.data.festival.ConventionList;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ConventionPresenter extends BasePresenter<ConventionActivity> {
    private static final String TAG = "ConventionPresenter";
    /**
     * Upper bound on festival cards asked for in one call, sent as the count argument of
     * getFestivalCards.
     */
    private static final int MAX_FESTIVAL_COUNT = 20;

    /**
     * Starts the query one day after the given instant and keeps its time of day. Calendar.add
     * rolls over month and year, so an instant on Jan 31 queries from Feb 1.
     */
    public void loadFestivals(long timeInMillis) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(timeInMillis);
        startDate.add(Calendar.DAY_OF_MONTH, 1);

        // firstOrError turns the filtered stream into a single result. If the source completes
        // with no accepted response, the error consumer receives a NoSuchElementException instead
        // of success.
        addDisposable(ApiClient.createControlApi()
                .getFestivalCards(startDate.getTimeInMillis(), MAX_FESTIVAL_COUNT)
                .filter(new Predicate<Result<List<Festival>>>() {
                    @Override
                    public boolean test(Result<List<Festival>> listResult) throws Exception {
                        // A response is accepted only when it is ok and carries a non-null list.
                        // An empty list still passes.
                        return listResult.isOk() && listResult.getData() != null;
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Result<List<Festival>>>() {
                    @Override
                    public void accept(Result<List<Festival>> listResult) throws Exception {
                        // The filter above guarantees getData() is non-null here.
                        getView().setFestivals(listResult.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, including a server reply rejected by the filter, replaces
                        // the view's festivals with an empty list.
                        getView().setFestivals(Collections.<Festival>emptyList());
                    }
                }));
    }

    /**
     * Fetches the convention info once and passes its conventions, taboos and area conventions to
     * the view.
     */
    public void loadConventionList() {
        addDisposable(ApiClient.createControlApi().getFestivalInfo()
                .filter(new Predicate<Result<ConventionList>>() {
                    @Override
                    public boolean test(Result<ConventionList> conventionListResult) throws Exception {
                        return conventionListResult.isOk() && conventionListResult.getData() != null;
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Result<ConventionList>>() {
                    @Override
                    public void accept(Result<ConventionList> conventionListResult) throws Exception {
                        // The filter guarantees conventionList is non-null. Its three fields are
                        // handed to the view as they are.
                        ConventionList conventionList = conventionListResult.getData();
                        getView().setConventions(conventionList.conventions);
                        getView().setTaboos(conventionList.taboos);
                        getView().setAreaConventions(conventionList.areaConventions);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors are ignored
                    }
                }));
    }
}
