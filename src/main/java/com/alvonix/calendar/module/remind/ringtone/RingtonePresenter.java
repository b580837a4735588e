/*
 * Decides which ringtone tab layout RingtoneActivity shows, and relays selection, refresh and
 * download-confirm requests to that view. The ring type string is cached in SharedPrefs with a
 * timestamp. Within a day of the last fetch, the cached value picks the tabs. After that, control
 * info is fetched from the server on an io thread, and the result is cached and applied on the
 * main thread. The detached flag, set by detach, gates only applyRingtone; the other calls assume
 * the view is still attached.
 */
package com.alvonix.calendar.module.remind.ringtone;

import android.text.TextUtils;

import com.alvonix.calendar.common.ControlInfo;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.DeviceUtil;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RingtonePresenter extends BasePresenter<RingtoneActivity> {
    private static final String KEY_LAST_REQUEST_TIME = "last_request_time";
    private static final String KEY_LAST_RING_TYPE = "last_ring_type";
    /**
     * One day in milliseconds, 86,400,000, which fits in an int.
     */
    private static final int DAY = 24 * 3600 * 1000;

    boolean detached;

    public void requestRingtoneType() {
        long lastRequestTime = SharedPrefs.getLong(KEY_LAST_REQUEST_TIME, 0L);
        String lastRingType = SharedPrefs.getString(KEY_LAST_RING_TYPE, "");
        long time = System.currentTimeMillis();
        // The cache is used only when the stored time is in the past, less than a day old, and a
        // type was stored. For example, a fetch at 10:00 is reused until 10:00 the next day. A
        // clock set backwards, an expired entry or an empty type all force a new request.
        if (lastRequestTime < time && time - lastRequestTime < DAY
                && !TextUtils.isEmpty(lastRingType)) {
            if ("jiutian".equals(lastRingType)) {
                getView().setupTabs(DefaultRingtones.TYPE_JIUTIAN);
            } else if ("kuyin".equals(lastRingType)) {
                getView().setupTabs(DefaultRingtones.TYPE_KUYIN);
            } else {
                getView().setupTabs(DefaultRingtones.TYPE_DEFAULT);
            }
        } else {
            addDisposable(ApiClient.createMovieApi().getControlInfo("11", "5", DeviceUtil.getIMEI())
                    .subscribeOn(Schedulers.io())
                    .map(new Function<Result<ControlInfo>, String>() {
                        @Override
                        public String apply(Result<ControlInfo> result) throws Exception {
                            // If map returns null, or the data payload is null, RxJava 2 routes an
                            // exception to the error consumer, which then shows the default tabs.
                            if (result == null) {
                                return null;
                            } else {
                                return result.getData().getRingtype();
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                                   @Override
                                   public void accept(String result) throws Exception {
                                       AppLog.logDebugWithTag("RingtonePresenter", "accept() -->>" +
                                               " result = " + result);
                                       // Whatever string came back is stored. So a type other than
                                       // jiutian or kuyin is also cached, and it selects the
                                       // default tabs for the next day.
                                       SharedPrefs.put(KEY_LAST_RING_TYPE, result);
                                       SharedPrefs.putLong(KEY_LAST_REQUEST_TIME, System.currentTimeMillis());
                                       if ("jiutian".equals(result)) {
                                           getView().setupTabs(DefaultRingtones.TYPE_JIUTIAN);
                                       } else if ("kuyin".equals(result)) {
                                           getView().setupTabs(DefaultRingtones.TYPE_KUYIN);
                                       } else {
                                           getView().setupTabs(DefaultRingtones.TYPE_DEFAULT);
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    // Failures are not cached, so the next call asks the server
                                    // again.
                                    getView().setupTabs(DefaultRingtones.TYPE_DEFAULT);
                                }
                            }));
        }
    }

    public void applyRingtone(AlarmRingtone ringtone) {
        // Drops the pick once detach has run or the view is gone.
        if (!detached && getView() != null) {
            getView().onRingtoneSelected(ringtone);
        }
    }

    public void refreshRingList() {
        getView().update();
    }

    public void confirmDownload(String url, String name, String ringId, int ringType) {
        getView().showDownloadConfirm(url, name, ringId, ringType);
    }

    public void detach() {
        detached = true;
    }
}
