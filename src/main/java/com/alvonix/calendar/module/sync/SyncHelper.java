/*
 * Keeps locally stored calendar events in step with a server. A push encodes pending local events
 * as URL-encoded JSON and sends them; by default a pull then follows. The pull asks for everything
 * changed since the last stored server update time and merges the reply into the database by uuid.
 * Newly inserted events get alarms registered. pushAllData is the usual entry point, while
 * updateToServer sends a single event right after a local change. All requests share a lazily
 * built CompositeDisposable, two retry counters and one callback, which hears onSuccess only when
 * a pull merge finishes. Network work runs on the io scheduler and every handler, including its
 * database writes, runs on the Android main thread.
 */
package com.alvonix.calendar.module.sync;

import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.App;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.event.AlarmRegister;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.JsonUtils;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncHelper {

    /**
     * One listener, set through setCallback. onFailure fires whenever a push or pull gives up, and
     * onSuccess only after handlePullSyncData has finished merging.
     */
    public interface SyncCallback {
        void onSuccess();
        void onFailure();
    }

    private static final String TAG = "SyncHelper";

    /**
     * The counters are incremented before each request and checked in the error handler. A count
     * of 1 or 2 at the error retries, and a count of 3 fails because 3 < 3 is false, so each chain
     * makes at most three attempts.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * SharedPrefs key holding the largest server updatetime seen so far, as a decimal string. It
     * is empty until the first save and is sent to pullData as the starting point.
     */
    private static final String PULL_UPDATE_TIME_KEY = "pull_update_time";

    /**
     * Reset to zero when a response arrives, so the limit counts only consecutive errors.
     */
    private int pushTryCount = 0;
    private int pullTryCount = 0;

    /**
     * Created on the first addDisposable call and holds every in-flight subscription so
     * cancelRequests can stop them together.
     */
    private CompositeDisposable mCompositeDisposable;

    private SyncCallback callback;

    /**
     * Pushes every pending event, then pulls. The pull runs after a successful push and also when
     * there is nothing to push.
     */
    public void pushAllData(final String token) {
        doPushAllData(token, null, true);
    }

    /**
     * A non-empty dataList is sent as given; otherwise the pending set is encoded from the
     * database. pullAfter controls both the follow-up pull and whether errors are retried.
     */
    private void doPushAllData(final String token, final String dataList, final boolean pullAfter) {
        String actualDataList = dataList;
        // Encoding runs before the token check and can write rows, assigning an account name or
        // resetting the status. Those writes therefore happen even when the token is empty.
        if (TextUtils.isEmpty(actualDataList)) {
            actualDataList = encodeEventsToPush(null);
        }
        if (TextUtils.isEmpty(token)) {
            Log.i(TAG, "pushAllDataToServer() -->> the token is empty");
            notifyFailure();
        } else if (TextUtils.isEmpty(actualDataList)) {
            Log.i(TAG, "pushAllDataToServer() -->> the dataList is empty");
            if (pullAfter) {
                pullAllData(token);
            }
        } else {
            // Counted before the request so the error handler sees the number of the attempt that
            // just failed.
            pushTryCount++;
            Log.i(TAG, "pushAllDataToServer() -->> syncTryCount = " + pushTryCount);
            Log.i(TAG, "pushAllDataToServer() -->> dataList = " + actualDataList);
            final Disposable disposable = ApiClient.createTopicApi()
                    .pushAllData(token, actualDataList, AppUtils.getVersionCode(App.context))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Result<SyncEntity>>() {
                        @Override
                        public void accept(Result<SyncEntity> syncEntityResult) throws Exception {
                            Log.i(TAG, "pushAllDataToServer() -->> accept() syncEntityResult = " + syncEntityResult + " syncTryCount = " + pushTryCount);
                            pushTryCount = 0;
                            if (syncEntityResult != null) {
                                // A null Result skips the local update, but the pull below still
                                // runs.
                                handlePushSyncData(syncEntityResult.getData());
                            }
                            if (pullAfter) {
                                pullAllData(token);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.i(TAG, "pushAllDataToServer() -->> throwable = " + throwable + " syncTryCount = " + pushTryCount);
                            // A retry goes through pushAllData, which encodes the events again
                            // from the database and keeps pullAfter true. A push started with
                            // pullAfter false, such as the one from updateToServer, is never
                            // retried and reports failure on its first error.
                            if (pushTryCount < MAX_RETRY_COUNT && pullAfter) {
                                pushAllData(token);
                            } else {
                                notifyFailure();
                            }
                        }
                    });
            // Registered so cancelRequests can dispose of it before its handlers run.
            addDisposable(disposable);
        }
    }

    private void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }

    // handle the server's reply to a push
    private void handlePushSyncData(final SyncEntity syncEntity) {
        //保存到本地 更新状态
        Log.i(TAG, "handlePushSyncData() -->> ");

        if (syncEntity == null || syncEntity.getData() == null) {
            return;
        }

        final List<SyncEntity.PushData> pushDataList = syncEntity.getData();

        if (pushDataList != null && pushDataList.size() > 0) {
            List<Event> needSaveEvents = new ArrayList<>();
            for (SyncEntity.PushData eventInfo : pushDataList) {
                Event eventTemp = eventInfo.getData();
                eventTemp.setStatus(eventInfo.getStatus());
                eventTemp.setUpdateTime(eventInfo.getUpdatetime());
                eventTemp.setUuid(eventInfo.getUuid());
                eventTemp.setAccountName("" + eventInfo.getUid());
                Event findEvent = EventDao.getEventById(eventTemp.getId());
                if (findEvent != null && isEventChanged(findEvent, eventTemp)) {
                    findEvent.setStatus(eventInfo.getStatus());
                    findEvent.setUuid(eventInfo.getUuid());
                    findEvent.setUpdateTime(eventInfo.getUpdatetime());
                    String accountName = eventTemp.getAccountName();
                    if (!TextUtils.isEmpty(accountName)) {
                        findEvent.setAccountName(accountName);
                    }
                    needSaveEvents.add(findEvent);
                }
            }

            Log.i(TAG, "handlePushSyncData() -->> needSaveEvents.size() = " + needSaveEvents.size());
            if (needSaveEvents.size() > 0) {
                for (Event event : needSaveEvents) {
                    // saveOrUpdate keyed on the existing id, so the matched row is updated in
                    // place rather than duplicated.
                    event.saveOrUpdate("id = ?", String.valueOf(event.getId()));
                }
            }
        }
    }

    /**
     * Loads events in statuses 0, 2, 3, 4 and 1, then drops those owned by another account. With
     * uid "42", an event named "42" or with an empty account name is kept, while one named "7" is
     * removed. Empty-owner events are claimed later by encodeEventsToPush. The loop runs backwards
     * so removals do not shift unvisited items.
     */
    private List<Event> findEventsToPush() {
        List<Event> events = EventDao.getEventsByStatus(0, 2, 3, 4, 1);
        if (events != null) {
            int size = events.size();
            for (int i = size - 1; i >= 0; i--) {
                Event eventTmp = events.get(i);
                String accountName = eventTmp.getAccountName();
                if (!TextUtils.isEmpty(accountName) && !TextUtils.equals(accountName, AccountManager2.getUid())) {
                    // 账号不一致 不需要处理
                    events.remove(eventTmp);
                } else if (eventTmp.getStatus() == 10) {
                    //已删除状态
                    events.remove(eventTmp);
                } else if (eventTmp.getStatus() == 9) {
                    events.remove(eventTmp);
                } else if (TextUtils.isEmpty(accountName) && eventTmp.getStatus() == -1) {
                    events.remove(eventTmp);
                }
            }
        }
        return events;
    }

    /**
     * The wider pool the pull merge searches by uuid. It also includes statuses -1 and 9 so that
     * remote updates to those rows match instead of being inserted as new events.
     */
    private List<Event> findEventsToSync() {
        List<Event> events = EventDao.getEventsByStatus(0, 2, 3, 4, 1, -1, 9);
        if (events != null) {
            int size = events.size();
            for (int i = size - 1; i >= 0; i--) {
                Event eventTmp = events.get(i);
                String accountName = eventTmp.getAccountName();
                if (!TextUtils.isEmpty(accountName) && !TextUtils.equals(accountName, AccountManager2.getUid())) {
                    // 账号不一致 不需要处理
                    events.remove(eventTmp);
                }

                if (eventTmp.getStatus() == 10) {
                    //已删除状态
                    events.remove(eventTmp);
                }
            }
        }

        Log.i(TAG, "findEventsWithSync() -->> result.size() = " + events.size());

        return events;
    }

    /**
     * With a non-null event, only that event is encoded; with null, the pending set from
     * findEventsToPush is encoded. Each item is wrapped in a PushData carrying status, update time
     * and uuid. The result is a URL-encoded JSON array, or "" when nothing could be encoded, which
     * callers read as nothing to send.
     */
    private String encodeEventsToPush(Event event) {
        List<Event> eventList = null;
        if (event != null) {
            eventList = new ArrayList<>();
            eventList.add(event);
        } else {
            eventList = findEventsToPush();
        }
        if (eventList != null && eventList.size() > 0) {
            JSONArray dataList = new JSONArray();
            for (Event eventTemp : eventList) {
                SyncEntity.PushData pushData = new SyncEntity.PushData();
                pushData.setData(eventTemp);
                boolean needUpdate = false;
                String uid = AccountManager2.getUid();
                // An event with no owner is claimed for the signed-in uid, and the change is
                // written to the database below.
                if (TextUtils.isEmpty(eventTemp.getAccountName()) && !TextUtils.isEmpty(uid)) {
                    needUpdate = true;
                    eventTemp.setAccountName(uid);
                }

                pushData.setStatus(eventTemp.getStatus());
                pushData.setUpdatetime(eventTemp.getUpdateTime());
                pushData.setUuid(eventTemp.getUuid());
                // An event the server never gave a uuid is sent as status 0, the status
                // updateToServer treats as a first push. For example, status 1 with an empty uuid
                // goes out, and is stored, as 0.
                if (TextUtils.isEmpty(pushData.getUuid()) && eventTemp.getStatus() != 0) {
                    needUpdate = true;
                    eventTemp.setStatus(0);
                    pushData.setStatus(0);
                }

                // The database is written only when one of the two adjustments above changed the
                // event.
                if (needUpdate) {
                    eventTemp.saveOrUpdate("id = ?", String.valueOf(eventTemp.getId()));
                }

                // The JSON string is parsed back into a JSONObject so the array holds objects
                // rather than quoted strings. An item that fails to parse is logged and left out.
                String dataStr = JsonUtils.toString(pushData);

                try {
                    dataList.put(new JSONObject(dataStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (dataList.length() > 0) {
                String dataListStr = dataList.toString();
                String dataListData = null;
                try {
                    // If encoding throws, dataListData stays null and the method falls through to
                    // return "".
                    dataListData = URLEncoder.encode(dataListStr, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(dataListData)) {
                    return dataListData;
                }
            }
        }
        return "";
    }

    // sync data from server
    public void pullAllData(final String token) {
        //同步到本地
        Log.i(TAG, "pullAllDataFromServer() -->> ");

        if (TextUtils.isEmpty(token)) {
            Log.i(TAG, "pullAllDataFromServer() -->> token is empty");
            notifyFailure();
        } else {
            // Read on every attempt, so a retry sends whatever marker is stored at that moment.
            final String updateTime = getLastUpdateTime();
            pullTryCount++;
            Log.i(TAG, "pullAllDataFromServer() -->> updateTime = " + updateTime + " pullSyncCount = "+ pullTryCount);
            final Disposable disposable = ApiClient.createTopicApi()
                    .pullData(token, updateTime, AppUtils.getVersionCode(App.context))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Result<SyncEntity>>() {
                        @Override
                        public void accept(Result<SyncEntity> syncEntityResult) throws Exception {
                            pullTryCount = 0;
                            Log.i(TAG, "pullAllDataFromServer() -->>accept() -->>  pullSyncCount = "+ pullTryCount + " syncEntityResult = " + syncEntityResult);
                            if (syncEntityResult != null) {
                                final SyncEntity syncEntity = syncEntityResult.getData();
                                if (syncEntity != null && syncEntity.getData() != null && syncEntity.getData().size() > 0) {
                                }
                                handlePullSyncData(syncEntity);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.i(TAG, "pullAllDataFromServer() -->> throwable = " + throwable + " syncTryCount = "+ pullTryCount);
                            if (pullTryCount < MAX_RETRY_COUNT) {
                                pullAllData(token);
                            } else {
                                notifyFailure();
                            }
                        }
                    });
            addDisposable(disposable);
        }
    }

    /**
     * Merges a pull reply. Each remote item with a body gets its envelope fields and is searched
     * for by uuid among findEventsToSync. A match that differs is overwritten field by field and
     * updated by id; no match is inserted as a new row. After that the marker is advanced,
     * AlarmEntry is posted and success is reported. A null entity reports failure instead.
     */
    private void handlePullSyncData(SyncEntity syncEntity) {
        //保存到本地 更新状态
        Log.i(TAG, "handlePullSyncData() -->> entity = " + syncEntity);

        if (syncEntity == null) {
            notifyFailure();
            return;
        }

        List<SyncEntity.PushData> pushDataList = syncEntity.getData();

        final List<Event> localEvents = findEventsToSync();
        List<Event> localMissEvents = new ArrayList<>();
        List<Event> needUpdateEvents = new ArrayList<>();
        // Starting at 0 means an empty reply never moves the marker. With a stored "500" and items
        // at 300 and 800, 800 is saved; if every item is at or below 500, nothing is saved.
        long lastUpdateTime = 0;
        for (SyncEntity.PushData eventInfo : pushDataList) {
            Event remoteEvent = eventInfo.getData();
            if (remoteEvent == null) {
                continue;
            }
            //同步到本地
            remoteEvent.setStatus(eventInfo.getStatus());
            remoteEvent.setUpdateTime(eventInfo.getUpdatetime());
            remoteEvent.setUuid(eventInfo.getUuid());
            remoteEvent.setAccountName("" + eventInfo.getUid());
            if (eventInfo.getUpdatetime() > lastUpdateTime) {
                lastUpdateTime = eventInfo.getUpdatetime();
            }

            boolean findInLocal = false;
            Event findEvent = null;
            for (Event localEvent : localEvents) {
                // TextUtils.equals treats two nulls as equal, so a remote item without a uuid
                // matches the first local event that also lacks one.
                if (TextUtils.equals(remoteEvent.getUuid(), localEvent.getUuid())) {
                    findInLocal = true;
                    findEvent = localEvent;
                    break;
                }
            }

            Log.i(TAG, "handlePullSyncData() -->> findInLocal = " + findInLocal);
            if (findInLocal) {
                if (findEvent == null) {
                    continue;
                }

                // The comparison covers only the fields isEventChanged checks. A remote difference
                // only in, say, interval or ringtone path leaves the local row untouched, even
                // though those fields are copied when an update does happen.
                if (isEventChanged(findEvent, remoteEvent)) {
                    findEvent.setStatus(remoteEvent.getStatus());
                    findEvent.setUuid(remoteEvent.getUuid());
                    findEvent.setUpdateTime(remoteEvent.getUpdateTime());
                    String accountName = remoteEvent.getAccountName();
                    if (!TextUtils.isEmpty(accountName)) {
                        findEvent.setAccountName(accountName);
                    }
                    // 需要更新
                    findEvent.setTitle(remoteEvent.getTitle());
                    findEvent.setAlarmDefType(remoteEvent.getAlarmDefType());
                    findEvent.setCreateTime(remoteEvent.getCreateTime());
                    findEvent.setCustomAlarmTime(remoteEvent.getCustomAlarmTime());
                    findEvent.setCustomMinutes(remoteEvent.getCustomMinutes());
                    findEvent.setDescription(remoteEvent.getDescription());
                    findEvent.setEndTime(remoteEvent.getEndTime());
                    findEvent.setHasVoice(remoteEvent.isHasVoice());
                    findEvent.setInterval(remoteEvent.getInterval());
                    findEvent.setIsAllDay(remoteEvent.getIsAllDay());
                    findEvent.setVibrate(remoteEvent.isVibrate());
                    findEvent.setLocation(remoteEvent.getLocation());
                    findEvent.setRepeatType(remoteEvent.getRepeatType());
                    findEvent.setRingtonePath(remoteEvent.getRingtonePath());
                    findEvent.setStartTime(remoteEvent.getStartTime());
                    findEvent.setStatus(remoteEvent.getStatus());
                    findEvent.setTokenType(remoteEvent.getTokenType());
                    findEvent.setVoiceIconUrl(remoteEvent.getVoiceIconUrl());
                    findEvent.setVoiceShowName(remoteEvent.getVoiceShowName());
                    findEvent.setVoiceValue(remoteEvent.getVoiceValue());
                    findEvent.setIsLunar(remoteEvent.getIsLunar());
                    findEvent.setEndTime2(remoteEvent.getEndTime2());
                    findEvent.setState(remoteEvent.getState());
                    findEvent.setMultiAlarmStr(remoteEvent.getMultiAlarmStr());
                    findEvent.setRemindWay(remoteEvent.getRemindWay());
                    findEvent.setRemark(remoteEvent.getRemark());

                    needUpdateEvents.add(findEvent);
                }
            } else {
                //本地无数据  需要保存到本地
                localMissEvents.add(remoteEvent);
            }
        }
        // Saved before any row is written, and only if larger than the stored value.
        saveLastUpdateTime(lastUpdateTime);

        Log.i(TAG, "handlePullSyncData() -->> needUpdateEvents.size() = " + needUpdateEvents.size());
        if (needUpdateEvents.size() > 0) {
            for (Event event : needUpdateEvents) {
                Log.i(TAG, "handlePullSyncData() -->> event.getId() = " + event.getId());
                boolean flag = event.saveOrUpdate("id = ?", String.valueOf(event.getId()));
                Log.i(TAG, "handlePullSyncData() -->> flag = " + flag);
            }
        }

        Log.i(TAG, "handlePullSyncData() -->> localMissEvents.size() = " + localMissEvents.size());
        if (localMissEvents.size() > 0) {
            for (Event event : localMissEvents) {
                if (TextUtils.isEmpty(event.getAccountName())) {
                    event.setAccountName(AccountManager2.getUid());
                }
                // The server's id is kept only for the log. The copy carries no id from copyEvent,
                // so save() stores it as a new local row instead of overwriting whichever row
                // shares the server's number.
                int id = event.getId();
                event.setId(0);
                Event copy = copyEvent(event);
                boolean saveSuccess = copy.save();
                Log.i(TAG, "handlePullSyncData() -->> saveSuccess = " + saveSuccess + " id = " + event.getId() + " serverId = " + id);
                if (!saveSuccess) {
                    Log.i(TAG, "handlePullSyncData() -->> saved error title = " + event.getTitle() + " id = " + event.getId());
                }
                if (saveSuccess) {
                    // Alarms are registered only for rows that were actually inserted; updated
                    // rows are not re-registered here.
                    saveEventLocally(copy);
                }
            }
        }
        // Posted after every non-null merge, whether or not any row changed.
        EventBus.getDefault().post(new AlarmEntry(Integer.MIN_VALUE,0));

        notifySuccess();
    }

    /**
     * Sends one event right after a local change, only when the user is signed in. The status is
     * read after encodeEventsToPush, which may already have reset it to 0. Status 0 uses
     * doPushAllData with no pull and no retry; 1 and -1 send a direct request; any other status
     * sends nothing, though encoding has still run. Errors on the direct path are only logged, and
     * the callback is never called.
     */
    public void updateToServer(final Event event) {
        // 区分变更还是新增 还是删除
        if (AccountManager2.isLogin() && event != null) {
            final String token = AccountManager2.getToken();
            final String dataList = encodeEventsToPush(event);
            Log.i(TAG, "updateToServer() -->> event.getStatus() = " + event.getStatus());
            if (event.getStatus() == 0) {
                // 第一次操作
                doPushAllData(token, dataList, false);
            } else if (event.getStatus() == 1 || event.getStatus() == -1) {
                // True for status -1: only the server's delete confirmation is applied locally.
                final boolean deleteOnly = event.getStatus() != 1;
                final Disposable disposable = ApiClient.createTopicApi()
                        .pushAllData(token, dataList, AppUtils.getVersionCode(App.context))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Result<SyncEntity>>() {
                            @Override
                            public void accept(Result<SyncEntity> syncEntityResult) throws Exception {
                                Log.i(TAG, "updateToServer() -->> accept() -->> syncEntityResult = " + syncEntityResult);
                                if (syncEntityResult == null || syncEntityResult.getData() == null) {
                                    return;
                                }
                                List<SyncEntity.PushData> eventInfoList = syncEntityResult.getData().getData();

                                if (eventInfoList != null && eventInfoList.size() > 0) {

                                    // Only the first returned item is read, matching the single
                                    // event that was encoded.
                                    SyncEntity.PushData eventInfo = eventInfoList.get(0);
                                    if (eventInfo != null) {
                                        if (deleteOnly) {
                                            // The local row is marked 10 only when the server
                                            // reports status 10 for it; any other reply leaves it
                                            // unchanged.
                                            if (eventInfo.getStatus() == 10) {
                                                event.setStatus(10);
                                                EventDao.updateEvent(event);
                                            }
                                        } else if (isEventChanged(event, eventInfo.getData())) {
                                            // 更新本地
                                            event.setStatus(eventInfo.getStatus());
                                            event.setUuid(eventInfo.getUuid());
                                            event.setUpdateTime(eventInfo.getUpdatetime());

                                            // Advances the pull marker to this event's server time
                                            // when that time is newer than the stored one.
                                            saveLastUpdateTime(eventInfo.getUpdatetime());
                                            if (eventInfo.getData() != null) {
                                                String accountName = eventInfo.getData().getAccountName();
                                                if (!TextUtils.isEmpty(accountName)) {
                                                    event.setAccountName(accountName);
                                                }
                                            }
                                            event.saveOrUpdate("id = ?", String.valueOf(event.getId()));
                                        }
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.i(TAG, "updateToServer() -->> accept() -->> throwable = " + throwable);
                            }
                        });
                addDisposable(disposable);
            }
        }

    }


    /**
     * Builds a fresh Event from the listed fields without copying the id. A null origin yields an
     * empty Event.
     */
    private Event copyEvent(final Event origin) {
        final Event event = new Event();
        if (origin != null) {
            event.setTitle(origin.getTitle());
            event.setUuid(origin.getUuid());
            event.setUpdateTime(origin.getUpdateTime());
            event.setEventType(origin.getEventType());
            event.setAccountName(origin.getAccountName());
            event.setAlarmDefType(origin.getAlarmDefType());
            event.setCreateTime(origin.getCreateTime());
            event.setCustomAlarmTime(origin.getCustomAlarmTime());
            event.setCustomMinutes(origin.getCustomMinutes());
            event.setDescription(origin.getDescription());
            event.setEndTime(origin.getEndTime());
            event.setHasVoice(origin.isHasVoice());
            event.setInterval(origin.getInterval());
            event.setIsAllDay(origin.getIsAllDay());
            event.setVibrate(origin.isVibrate());
            event.setLocation(origin.getLocation());
            event.setRepeatType(origin.getRepeatType());
            event.setRingtonePath(origin.getRingtonePath());
            event.setStartTime(origin.getStartTime());
            event.setStatus(origin.getStatus());
            event.setTokenType(origin.getTokenType());
            event.setVoiceIconUrl(origin.getVoiceIconUrl());
            event.setVoiceShowName(origin.getVoiceShowName());
            event.setVoiceValue(origin.getVoiceValue());
            event.setIsLunar(origin.getIsLunar());
            event.setEndTime2(origin.getEndTime2());
            event.setState(origin.getState());
            event.setMultiAlarmStr(origin.getMultiAlarmStr());
            event.setRemindWay(origin.getRemindWay());
            event.setRemark(origin.getRemark());
        }
        return event;
    }

    /**
     * Returns true if either side is null or any listed field differs. Strings are compared with
     * TextUtils.equals, where null equals null, and dates with isSameDate. Fields not listed, such
     * as interval, vibrate, custom alarm time and ringtone path, never make two events differ.
     */
    private boolean isEventChanged(Event local, Event eventInfo) {
        return (local == null || eventInfo == null) ||
                local.getStatus() != eventInfo.getStatus() ||
                !TextUtils.equals(local.getUuid(), eventInfo.getUuid()) ||
                local.getUpdateTime() != eventInfo.getUpdateTime() ||
                !TextUtils.equals(local.getAccountName(), eventInfo.getAccountName()) ||
                !TextUtils.equals(local.getTitle(), eventInfo.getTitle()) ||
                local.getEventType() != eventInfo.getEventType() ||
                !TextUtils.equals(local.getDescription(), eventInfo.getDescription()) ||
                local.getAlarmDefType() != eventInfo.getAlarmDefType() ||
                local.getRepeatType() != eventInfo.getRepeatType() ||
                !TextUtils.equals(local.getLocation(), eventInfo.getLocation()) ||
                !TextUtils.equals(local.getVoiceValue(), eventInfo.getVoiceValue()) ||
                !isSameDate(local.getStartTime(), eventInfo.getStartTime()) ||
                !isSameDate(local.getEndTime(), eventInfo.getEndTime()) ||
                local.getCreateTime() != eventInfo.getCreateTime() ||
                local.getIsLunar() != eventInfo.getIsLunar() ||
                local.getIsAllDay() != eventInfo.getIsAllDay() ||
                !isSameDate(local.getEndTime2(), eventInfo.getEndTime2()) ||
                local.getState() != eventInfo.getState() ||
                !TextUtils.equals(local.getMultiAlarmStr(), eventInfo.getMultiAlarmStr()) ||
                local.getRemindWay() != eventInfo.getRemindWay() ||
                !TextUtils.equals(local.getRemark(), eventInfo.getRemark());
    }

    /**
     * Two nulls count as equal and one null as different; otherwise Date.equals requires the same
     * millisecond.
     */
    private boolean isSameDate(Date date1, Date date2) {
        if (date1 == null && date2 == null) {
            return true;
        } else if (date1 != null && date2 != null) {
            return date1.equals(date2);
        }
        return false;
    }


    /**
     * Only registers an alarm for each event and writes nothing to the database. A null or empty
     * list does nothing.
     */
    private void saveEventsLocally(List<Event> events) {
        if (events != null && events.size() > 0) {
            for (Event event : events) {
                saveEventLocally(event);
            }
        }
    }

    private void saveEventLocally(final Event event) {
        AlarmRegister.registerAlarm(App.context, event);
    }

    /**
     * clear() disposes of every tracked request but keeps the container usable, so later requests
     * can still be added. The retry counters are left as they are.
     */
    public void cancelRequests() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    private void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Returns "" until a marker has been saved; the pull sends this value as it is.
     */
    private String getLastUpdateTime() {
        //使用服务端生成的 时间
        return SharedPrefs.getString(PULL_UPDATE_TIME_KEY, "");
    }

    /**
     * An empty stored value counts as 0, and the new time is stored only if strictly larger: with
     * "800" stored, 800 is ignored and 801 is saved. A stored value that does not parse as a long
     * makes the exception handler skip the save.
     */
    private void saveLastUpdateTime(long newTime) {
        String lastTime = getLastUpdateTime();
                Log.i(TAG, "saveLastUpdateTime() -->> time = " + newTime + " lastTime = " + lastTime);
        try {
            if (newTime > Long.parseLong(TextUtils.isEmpty(lastTime)
                    ? "0" : lastTime)) {
                SharedPrefs.put(PULL_UPDATE_TIME_KEY, "" + newTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SyncCallback getCallback() {
        return callback;
    }

    /**
     * Replaces the single listener. Passing null silences all notifications.
     */
    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

}
