/*
 * Fetches the voice-square list from the rank API on an IO thread, caches the last response that
 * has a cloud list in SharedPrefs under "square_voice", and delivers the list to the bound
 * VoicerSquareActivity on the main thread. When the request fails, the error consumer falls back
 * to that cached entity. Either path ends in showVoices or showNoVoices, and both of those hide
 * the activity's loading indicator. The subscription is registered through addDisposable.
 */
package com.alvonix.calendar.module.remind.voice;

import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VoiceSquarePresenter extends BasePresenter<VoicerSquareActivity> {

    /**
     * Called from the activity's loadVoices right after it shows the loading indicator. Each call
     * starts a new request and does not cancel any earlier one.
     */
    public void loadVoiceSquare() {
        addDisposable(
                ApiClient.createRankApi().getVoiceSquare()
                .subscribeOn(Schedulers.io())
                        .map(new Function<Result<VoiceSquareEntity>, List<VoiceSquareEntity.CloudBean>>() {
                            @Override
                            public List<VoiceSquareEntity.CloudBean> apply(Result<VoiceSquareEntity> result) throws Exception {
                                // This is RxJava 2, where a null returned from map is signalled as
                                // an error. So these null returns reach the Throwable consumer
                                // below, which shows cached data, rather than the success
                                // consumer.
                                if (result == null) {
                                    return null;
                                }
                                VoiceSquareEntity bean = result.getData();
                                if (bean != null && bean.getCloud() != null) {
                                    // The cache is written on the IO thread before the result is
                                    // handed on. A response whose cloud list is empty but not null
                                    // still replaces the cache.
                                    SharedPrefs.putObject("square_voice", bean);
                                    return bean.getCloud();
                                }
                                return null;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<VoiceSquareEntity.CloudBean>>() {
                            @Override
                            public void accept(List<VoiceSquareEntity.CloudBean> voiceSquareEntities) throws Exception {
                                // The view can be null once the activity is gone, so results that
                                // arrive late are dropped.
                                if (getView() != null) {

                                    if (voiceSquareEntities != null && voiceSquareEntities.size() > 0) {
                                        getView().showVoices(voiceSquareEntities);
                                    } else {
                                        getView().showNoVoices();
                                    }

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (getView() != null) {
                                    // The cast relies on this key only ever holding the
                                    // VoiceSquareEntity stored by putObject above. Nothing cached,
                                    // or an empty cached list, leads to the empty view.
                                    VoiceSquareEntity bean = (VoiceSquareEntity) SharedPrefs.getObject("square_voice");
                                    if (bean != null && bean.getCloud() != null && bean.getCloud().size() > 0) {
                                        getView().showVoices(bean.getCloud());
                                    } else {
                                        getView().showNoVoices();
                                    }
                                }
                            }
                        })
        );
    }
}
