/*
 * Fetches three online ringtone lists in parallel through AlarmHttpClient and merges them into one
 * list ordered by section. load resets three completion flags and cancels earlier requests. It
 * then either returns a fresh enough cached list at once or starts the selected, subscribed and
 * recommended requests, which all share one dataList. Each response arrives on the main thread,
 * gets a RingtoneCategory header and goes to onListLoaded, which places it with sortRingtoneList,
 * caches the shared list and calls deliverIfAllDone; a failed request also sets its flag and calls
 * deliverIfAllDone. The callback from the latest load receives the results, and destroy drops that
 * callback together with the cache and the singleton instance.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.text.TextUtils;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.http.AlarmHttpClient;
import com.eldeno.clock.starclock.http.model.BaseModel;
import com.eldeno.clock.starclock.http.model.Ringtone;
import com.eldeno.clock.starclock.http.model.RingtoneBasic;
import com.eldeno.clock.starclock.http.model.RingtoneCategory;
import com.eldeno.clock.starclock.utils.AlarmTextUtils;
import com.eldeno.clock.starclock.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton loader of the online ringtone lists (selected, subscribed and
 * recommended). Results are cached per query tag, keyword and token; the callback
 * receives the merged list once all three requests have finished.
 */
public class RingtonePlayer {

    /**
     * Created lazily by getInstance; destroy sets it back to null, so the next getInstance builds
     * a fresh instance.
     */
    private static RingtonePlayer sInstance = null;

    public interface RingtoneLoadCallback {
        void onRingtonesLoaded(List<RingtoneBasic> ringtone);

        void onLoadError();

        void onLoadComplete();
    }

    private String LOG_TAG = "CacheLadyLoader";
    private CompositeDisposable mCompositeDisposable;

    private RingtoneLoadCallback callback;
    /**
     * Static and shared by every cache key: any load that starts requests resets the one-hour
     * expiry for all keys, and the value survives destroy.
     */
    private static long lastLoadTime = 0;
    /**
     * Completion flags for the three requests, reset in load; each is set in its request's
     * success, error or completion handler, and delivery waits for all three.
     */
    private boolean subscribeDone = false;
    private boolean selectDone = false;
    private boolean highQualityDone = false;

    private AlarmHttpClient httpClient;
    /**
     * Keyed by cacheTag followed by the token; each value is the shared dataList object of the
     * load that filled it, which keeps growing as that load's later responses arrive.
     */
    HashMap<String, List<RingtoneBasic>> cache = new HashMap<String, List<RingtoneBasic>>();

    private RingtonePlayer() {
        httpClient = new AlarmHttpClient();
    }

    public static RingtonePlayer getInstance() {
        if (sInstance == null) {
            sInstance = new RingtonePlayer();
        }
        return sInstance;
    }

    public void addDisposable(Disposable object) {
        // The container is created on first use, so clearDisposables does nothing before any
        // request has been made.
        if (null == mCompositeDisposable) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(object);
    }

    public void clearDisposables() {
        try {
            if (null != mCompositeDisposable && !mCompositeDisposable.isDisposed()) {
                // clear disposes the held requests but keeps the container usable, so later
                // addDisposable calls still work.
                mCompositeDisposable.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        // The callback is dropped and in-flight requests are disposed before the cache is emptied
        // and the singleton released.
        callback = null;
        clearDisposables();
        cache.clear();
        cache = null;
        sInstance = null;
    }

    public void setCallback(RingtoneLoadCallback callback) {
        this.callback = callback;
    }

    // 默认的搜索
    private final String defaultQueryTag = "name_search";

    public void load(String queryTag, String keyword, RingtoneLoadCallback callback) {
        // Results go to the callback passed here, which replaces any earlier one.
        setCallback(callback);
        String token = AlarmTextUtils.fetchToken();
        Logger.debug(LOG_TAG, "query tag = " + queryTag + " token " + token);
        String requestTag;
        // Example: a null tag and a null keyword give requestTag "name_search" and cacheTag
        // "name_search|null", since concatenating null yields "null"; tag "" with keyword "rain"
        // gives "|rain".
        if (TextUtils.isEmpty(queryTag) && TextUtils.isEmpty(keyword)) {
            requestTag = defaultQueryTag;
        } else {
            requestTag = queryTag;
        }
        // Cache keys are the tag, the keyword and the token concatenated.
        String cacheTag = requestTag + "|" + keyword;
        List<RingtoneBasic> cachedRingtoneList = cache.get(cacheTag + token);
        // Earlier requests are cancelled before the flags are reset, so responses of a previous
        // load cannot mark this load's requests done.
        clearDisposables();
        selectDone = false;
        highQualityDone = false;
        subscribeDone = false;
        // Requests are made when nothing is cached for the key or when an hour has passed since
        // the last load that fetched; otherwise the cached list is delivered at once, with no
        // onLoadComplete.
        if (null == cachedRingtoneList || cachedRingtoneList.size() < 0
                || System.currentTimeMillis() - lastLoadTime >= AlarmTextUtils.hourMillis) { // cache
                                                                                             // expired
            final ArrayList<RingtoneBasic> dataList = new ArrayList<RingtoneBasic>();

            requestSelectList(cacheTag, token, dataList, keyword);
            requestSubscribeList(cacheTag, token, dataList);
            requestRecommendList(cacheTag, token, dataList, keyword);
            // The timestamp is taken when the requests start, not when they finish, so the hour
            // runs from the request time.
            lastLoadTime = System.currentTimeMillis();
        } else {
            if (null != callback) {
                callback.onRingtonesLoaded(cachedRingtoneList);
            }
        }
    }

    /**
     * A new id is stored only with a non-empty list, but an existing entry is replaced whatever
     * the list holds; an empty id is never stored, and exceptions are logged rather than thrown.
     */
    private void cacheList(String id, List<RingtoneBasic> list) {
        try {
            if (null != list && list.size() > 0) {
                Logger.info(LOG_TAG, " id: " + id + " lists " + list.size());
            } else {
                Logger.info(LOG_TAG, " id: " + id + "data is null ");
            }
            if (!TextUtils.isEmpty(id)) {
                if (null == cache.get(id)) {
                    if (null != list && list.size() > 0) {
                        cache.put(id, list);
                    }
                } else {
                    cache.remove(id);
                    cache.put(id, list);
                }
            }
        } catch (Exception e) {
            Logger.warn(LOG_TAG, e.getMessage());
        }
    }

    private void sortRingtoneList(List<RingtoneBasic> source, List<RingtoneBasic> newData) {
        try {
            Logger.debug(LOG_TAG, "sortRingtoneList source size  " + source.size() + " new data size " + newData.size());
            // An empty newData makes get(0) throw; the exception is caught and logged and nothing
            // is added, and a newData whose first element is not a RingtoneCategory adds nothing
            // either.
            RingtoneBasic basic = newData.get(0);
            // Sections end up ordered selected (0), subscribed (1), recommended (2) whatever order
            // they arrive in: type 0 goes to the front, type 1 goes just before the type 2 header
            // if there is one and otherwise at the end, and type 2 is appended. Example:
            // recommended arrives first giving [C2, r1], subscribed is inserted at index 0 giving
            // [C1, s1, C2, r1], and selected then goes to the front.
            if (basic instanceof RingtoneCategory) {
                if (((RingtoneCategory) basic).category_type == 0) {
                    // 精选闹钟
                    source.addAll(0, newData);
                } else if (((RingtoneCategory) basic).category_type == 1) {
                    // 果铃声为空时直接插入
                    if (source.size() != 0) {
                        for (int i = 0; i < source.size(); i++) {
                            RingtoneBasic model = source.get(i);
                            if (model instanceof RingtoneCategory) {
                                if (((RingtoneCategory) model).category_type == 2) {
                                    // 推荐绑定后闹钟
                                    source.addAll(i, newData);
                                    return;
                                }
                            }
                        }
                        source.addAll(newData);
                    } else {
                        source.addAll(newData);
                    }

                } else {
                    // 按照插入顺序
                    source.addAll(newData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(LOG_TAG, e.getMessage());
        }
    }

    private void requestSelectList(final String queryTag, final String token, final List<RingtoneBasic> dataList,
            String keyword) {

        addDisposable(httpClient.querySelectList(token, keyword, 5, 0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseModel<Ringtone>>() {

                    @Override
                    public void accept(BaseModel<Ringtone> response) throws Exception {
                        handleModel(response);
                    }

                    public void handleModel(BaseModel<Ringtone> response) throws Exception {
                        // The flag is set before onListLoaded so that deliverIfAllDone sees this
                        // request as finished.
                        selectDone = true;
                        List<RingtoneBasic> list = new ArrayList<RingtoneBasic>();
                        // An empty response gives an empty list with no header, which adds nothing
                        // to the shared list.
                        if (response.getData().size() > 0) {
                            RingtoneCategory category = new RingtoneCategory(StarClockApplication.sContext.getString(R.string.ringtone_selected_star_recommend), 0);
                            list.add(category);
                            for (int i = 0; i < response.getData().size(); i++) {
                                list.add(response.getData().get(i));
                            }
                        }
                        // queryTag here holds load's cacheTag, so queryTag + token matches the key
                        // that load looks up.
                        onListLoaded(queryTag + token, dataList, list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure still marks this request done, and the merged list is delivered
                        // if the others have finished. onLoadError fires once per failed request.
                        selectDone = true;
                        Logger.warn(LOG_TAG, "throwable get select data error");
                        deliverIfAllDone(dataList);
                        if (null != callback) {
                            callback.onLoadError();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Only the select and subscribe completions report onLoadComplete, so the
                        // callback can get it up to twice per load.
                        selectDone = true;
                        if (null != callback) {
                            callback.onLoadComplete();
                        }
                    }
                }));

    }

    private void requestSubscribeList(final String queryTag, final String token, final List<RingtoneBasic> dataList) {
        // The subscribed list is requested with an empty keyword, so its content does not change
        // with the search keyword even though it is cached under that keyword's key.
        addDisposable(httpClient.querySubscribeList(token, "", 5, 0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseModel<Ringtone>>() {

                    @Override
                    public void accept(BaseModel<Ringtone> response) throws Exception {
                        handleModel(response);
                    }

                    public void handleModel(BaseModel<Ringtone> response) throws Exception {
                        subscribeDone = true;
                        List<RingtoneBasic> list = new ArrayList<RingtoneBasic>();
                        if (response.getData().size() > 0) {
                            // Category type 1 is the section sortRingtoneList places before the
                            // recommended section.
                            RingtoneCategory category = new RingtoneCategory(StarClockApplication.sContext.getString(R.string.ringtone_interest_star_recommend), 1);
                            list.add(category);
                            for (int i = 0; i < response.getData().size(); i++) {
                                list.add(response.getData().get(i));
                            }
                        }
                        onListLoaded(queryTag + token, dataList, list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        subscribeDone = true;
                        // Unlike the other two error handlers, this one reports onLoadError before
                        // the merged list is delivered.
                        if (null != callback) {
                            callback.onLoadError();
                        }
                        Logger.warn(LOG_TAG, "throwable get subscribed data error");
                        deliverIfAllDone(dataList);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        subscribeDone = true;
                        if (null != callback) {
                            callback.onLoadComplete();
                        }
                        Logger.warn(LOG_TAG, "new Action ");
                    }
                }));
    }

    private void requestRecommendList(final String queryTag, final String token, final List<RingtoneBasic> dataList,
            String keyword) {

        addDisposable(httpClient.queryRecommendList(token, keyword, 10, 0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseModel<Ringtone>>() {

                    @Override
                    public void accept(BaseModel<Ringtone> response) throws Exception {
                        handleModel(response);
                    }

                    public void handleModel(BaseModel<Ringtone> response) throws Exception {
                        highQualityDone = true;
                        List<RingtoneBasic> list = new ArrayList<RingtoneBasic>();
                        if (response.getData().size() > 0) {
                            // This type 2 header is the anchor sortRingtoneList uses to insert the
                            // subscribed section before it.
                            RingtoneCategory category = new RingtoneCategory(StarClockApplication.sContext.getString(R.string.ringtone_high_quality_star_recommend), 2);
                            list.add(category);
                            for (int i = 0; i < response.getData().size(); i++) {
                                list.add(response.getData().get(i));
                            }
                        }
                        onListLoaded(queryTag + token, dataList, list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        highQualityDone = true;
                        Logger.warn(LOG_TAG, "throwable get high quality data error");
                        deliverIfAllDone(dataList);
                        if (null != callback) {
                            callback.onLoadError();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completion of the recommended request only sets its flag and reports
                        // nothing to the callback.
                        highQualityDone = true;
                    }
                }));
    }

    /** Merges one request's list into the shared list, caches it and delivers it if all are done. */
    private void onListLoaded(String tag, List<RingtoneBasic> source, List<RingtoneBasic> newData) {
        sortRingtoneList(source, newData);
        // The whole shared list is cached, not just newData, so the cache entry holds every
        // section merged so far.
        cacheList(tag, source);
        deliverIfAllDone(source);
    }

    /** Hands the merged list to the callback once all three requests have finished. */
    private void deliverIfAllDone(List<RingtoneBasic> list) {
        // Whichever handler sets the last flag triggers delivery, and the callback receives the
        // shared list object itself.
        if (subscribeDone && highQualityDone && selectDone && null != callback) {
            callback.onRingtonesLoaded(list);
        }
    }
}
