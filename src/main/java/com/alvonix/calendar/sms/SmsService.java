/*
 * Bound service that hands SMS-derived events, as JSON strings, to clients through an
 * SmsCardService binder. On creation it asks a remote control endpoint whether the feature is on.
 * Until that answer arrives, both binder methods return null, and they keep returning null after a
 * successful reply other than "sms". Events come from SmsSyncManager and are kept only when the
 * card for their "c_type" has reminders enabled.
 */
package com.alvonix.calendar.sms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alvonix.calendar.common.ControlInfo;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.DeviceUtil;
import com.alvonix.starcalendar.SmsCardService;
import com.xy.util.SmsSyncManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmsService extends Service {

    /**
     * Holds the control-info request so that onDestroy can cancel it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private static final String SMS = "sms";

    /**
     * Starts false and is written on the main thread by the control-info subscriber.
     */
    private boolean mSmsEnabled = false;

    @Override
    public void onCreate() {
        super.onCreate();

        loadControlInfo();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new SmsBinder();
    }

    public void loadControlInfo() {
        // Results that are not ok or carry no data are dropped. firstOrError then signals an error
        // when nothing is left, which reaches the error consumer below.
        Disposable disposable = ApiClient.createMovieApi().getControlInfo("11", "8", DeviceUtil.getIMEI())
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<Result<ControlInfo>>() {
                    @Override
                    public boolean test(Result<ControlInfo> result) {
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .map(new Function<Result<ControlInfo>, String>() {
                    @Override
                    public String apply(Result<ControlInfo> result) {
                        return result.getData().getZuimei();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Enabled only when the field equals "sms"; null or any other value
                        // disables the feature.
                        mSmsEnabled = TextUtils.equals(SMS, s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failed request, including one with no usable result, leaves the
                        // feature enabled.
                        mSmsEnabled = true;
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        if (mCompositeDisposable != null) {
            // Disposing cancels a pending request before the service goes away.
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }

        super.onDestroy();
    }

    class SmsBinder extends SmsCardService.Stub {
        @Override
        public List<String> getEvent(long timestamp) {
            // null tells the caller the feature is off, while an empty list means it is on but
            // nothing matched.
            if (!mSmsEnabled) return null;

            List<String> result = new ArrayList<>();
            // Entries that fail JSON parsing or lack an integer "c_type" are skipped. For example,
            // given entries with c_type 2 and 3, each is kept only if its flight or train card
            // reports reminders enabled.
            List<String> events = SmsSyncManager.getInstance().queryEvents(getContentResolver(), timestamp, false);
            if (events != null && events.size() > 0) {
                for (String event : events) {
                    try {
                        JSONObject object = new JSONObject(event);
                        int type = object.getInt("c_type");
                        SmsCard card = SmsCardFactory.createCard(type);
                        if (card.isRemindEnabled()) {
                            result.add(event);
                        }
                    } catch (Exception e) {

                    }
                }
            }
            return result;
        }

        @Override
        public String getFirstEvent(long timestamp) {
            if (!mSmsEnabled) return null;

            // Only the first returned entry is considered. A parse failure on it, or reminders off
            // for its card type, yields null rather than trying later entries.
            List<String> events = SmsSyncManager.getInstance().queryEvents(getContentResolver(), timestamp, true);
            if (events != null && events.size() > 0) {
                String event = events.get(0);
                try {
                    JSONObject object = new JSONObject(event);
                    int type = object.getInt("c_type");
                    SmsCard card = SmsCardFactory.createCard(type);
                    if (card.isRemindEnabled()) {
                        return event;
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            return null;
        }
    }
}
