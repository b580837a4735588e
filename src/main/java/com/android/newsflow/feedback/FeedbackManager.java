/*
 * Queues feedback events and uploads them in batches on a dedicated background thread. The public
 * post methods only send messages, and all work on the queue happens in the handler on that
 * thread. An event is first stored as a database row and then added to the in-memory list. A batch
 * of queued events is tagged with a fresh request id in the database and sent as one JSON request.
 * Success deletes the tagged rows; failure puts those events back at the front of the list and
 * retries with a growing delay. The generate step reschedules itself, so batching continues from
 * init until release stops the thread.
 */
package com.android.newsflow.feedback;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.network.NetworkUpdateTaskUtils;
import com.android.newsflow.network.volleyext.JsonObjectRequestExt;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.LogUtil;
import com.android.utility.volleyplus.Request;
import com.android.utility.volleyplus.RequestQueue;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackManager {

    private static final String TAG = "FeedbackManager";
    /**
     * Created eagerly at class load, but nothing runs until init starts the thread.
     */
    private static FeedbackManager INSTANCE = new FeedbackManager();
    /**
     * In-memory send queue. Each entry has a stored row whose id is in event.id, so the database
     * can rebuild the queue after a restart.
     */
    private ArrayList<FeedbackEvent> eventList;
    private FeedbackLooperHandler handler;
    private HandlerThread handlerThread;
    private boolean initialized;

    private static final int MSG_POST_EVENT = 0x65;
    private static final int MSG_RECOVERY = 0x66;
    private static final int MSG_GENERATE_REQUEST = 0x67;
    private static final int MSG_REQUEST_SUCCESS = 0x68;
    private static final int MSG_REQUEST_ERROR = 0x69;
    private static final int MSG_RELEASE = 0x6a;

    /**
     * Suffix appended to the millisecond clock to build request ids; see nextMsgId.
     */
    private static int requestSeq = 0;
    /**
     * The square of this value times the base delay is the wait after a failed upload; success
     * resets it to 1.
     */
    private static int retryCount = 1;

    private FeedbackManager() {
        this.initialized = false;
        eventList = new ArrayList<FeedbackEvent>();
    }

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Both branches post recovery before the first generate request, and the handler runs messages
     * in order, so stored events are loaded before the first batch is built.
     */
    public void init() {
        LogUtil.i.alwaysPrint(TAG, "init: mEventList size is " + eventList.size());
        if (!this.initialized) {
            LogUtil.i.alwaysPrint(TAG, "doInit...");
            handlerThread = new HandlerThread("FeedbackHandler");
            handlerThread.start();
            handler = new FeedbackLooperHandler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_POST_EVENT:
                            if (msg.obj != null && msg.obj instanceof FeedbackEvent) {
                                doPostEvent((FeedbackEvent) msg.obj);
                            }
                            break;
                        case MSG_RECOVERY:
                            doRecoveryEvent();
                            break;
                        case MSG_GENERATE_REQUEST:
                            doGenerateRequest();
                            break;
                        case MSG_REQUEST_SUCCESS:
                            if (msg.obj != null && msg.obj instanceof String) {
                                doRequestSuccess((String) msg.obj);
                            }
                            break;
                        case MSG_REQUEST_ERROR:
                            if (msg.obj != null && msg.obj instanceof String) {
                                doRequestError((String) msg.obj);
                            }
                            break;
                        case MSG_RELEASE:
                            // Disabling first makes the handler drop any message dispatched after
                            // this one, before the looper is quit.
                            this.setEnabled(false);
                            doRelease();
                            break;
                        default:
                            LogUtil.w.alwaysPrint(TAG, "unknown message " + msg.what);
                            break;
                    }
                }
            };
            handler.setEnabled(true);
            this.initialized = true;
            postRecoveryEvent();
            postGenerateRequest(FeedbackConstant.INITIAL_DELAY);
        } else if (handler != null && handler.hasMessages(MSG_RELEASE)) {
            LogUtil.i.alwaysPrint(TAG, "remove release message...");
            handler.removeMessages(MSG_RELEASE);
            this.initialized = true;
            postRecoveryEvent();
            postGenerateRequest(FeedbackConstant.INITIAL_DELAY);
        }
    }

    /**
     * The teardown runs on the handler thread, so it cannot overlap a message that is being
     * handled.
     */
    private void postRelease() {
        if (this.initialized) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_RELEASE;
                handler.sendMessage(msg);
            }
            LogUtil.i.alwaysPrint(TAG, "postRelease: mEventList size is " + eventList.size());
        }
    }

    /**
     * Only the in-memory queue is cleared and stored rows are kept, so the next init recovers
     * unsent events from the database. Posts made between release and this point are still
     * accepted, then dropped by the disabled handler.
     */
    private void doRelease() {
        if (handlerThread != null) {
            handlerThread.getLooper().quit();
            handlerThread = null;
        }
        this.handler = null;
        eventList.clear();
        retryCount = 0;

        requestSeq = 0;
        this.initialized = false;
        LogUtil.i.alwaysPrint(TAG, "doRelease: mEventList size is " + eventList.size());
    }

    public void release() {
        LogUtil.i.alwaysPrint(TAG, "release: mEventList size is " + eventList.size());
        if (this.initialized) {
            // Drop pending messages and cancel requests still in flight.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // The filter accepts every request, so every request in the feedback request queue is
            // cancelled.
            NetworkManager.getInstance().getFeedbackRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            postRelease();
        }
    }

    /**
     * Before init, or after release has finished, the event is dropped without being stored.
     */
    public void postFeedbackEvent(FeedbackEvent event) {
        if (this.initialized) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_POST_EVENT;
            msg.obj = event;
            handler.sendMessage(msg);
            LogUtil.i.alwaysPrint(TAG, "postFeedbackEvent: mEventList size is " + eventList.size());

        }
    }

    public void postRecoveryEvent() {
        if (this.initialized) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_RECOVERY;
            handler.sendMessage(msg);
            LogUtil.i.alwaysPrint(TAG, "postRecoveryEvent: mEventList size is " + eventList.size());
        }
    }

    /**
     * delay is in milliseconds, as for Handler.sendMessageDelayed.
     */
    public void postGenerateRequest(long delay) {
        if (this.initialized) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_GENERATE_REQUEST;
            handler.sendMessageDelayed(msg, delay);
            LogUtil.i.alwaysPrint(TAG, "postGenerateRequest: mEventList size is " + eventList.size());

        }
    }

    public void postRequestSuccess(String requestId) {
        if (this.initialized) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_REQUEST_SUCCESS;
            msg.obj = requestId;
            handler.sendMessage(msg);
            LogUtil.i.alwaysPrint(TAG, "postRequestSuccess: mEventList size is " + eventList.size());

        }
    }

    public void postRequestError(String requestId) {
        if (this.initialized) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_REQUEST_ERROR;
            msg.obj = requestId;
            handler.sendMessage(msg);
            LogUtil.i.alwaysPrint(TAG, "postRequestError: mEventList size is " + eventList.size());
        }
    }

    private void doPostEvent(FeedbackEvent event) {
        // Storing happens first, and only a stored event is queued, so every queued event has a
        // row to tag and to recover. A negative id means the insert failed and the event is not
        // queued.
        long id = FeedbackDatabaseHelper.getInstance().insertEvent(event.toContentValues());

        if (id >= 0) {
            event.id = id;
            eventList.add(event);
            LogUtil.i.alwaysPrint(TAG, "doPostEvent: mEventList size is " + eventList.size());
        }
    }

    private void doRecoveryEvent() {
        ArrayList<FeedbackEvent> list = FeedbackDatabaseHelper.getInstance().getAllEvents();
        if (list != null && list.size() > 0) {
            // Every queued event has a stored row, so the stored rows replace the queue.
            eventList.clear();
            eventList.addAll(list);
        }
        LogUtil.i.alwaysPrint(TAG, "doRecoveryEvent: mEventList size is " + eventList.size());
    }

    private void doRequestSuccess(String requestId) {
        // The events of this batch left the in-memory list when the batch was built, so only their
        // tagged rows need deleting.
        retryCount = 1;
        FeedbackDatabaseHelper.getInstance().deleteByRequestId(requestId);
        LogUtil.i.alwaysPrint(TAG, "doRequestSuccess: mEventList size is " + eventList.size());
    }

    private void doRequestError(String requestId) {
        // Rows still tagged with the failed request id are read back and put at the head of the
        // list, so they go out before newer events.
        ArrayList<FeedbackEvent> list = FeedbackDatabaseHelper.getInstance().getEventsByRequestId(requestId);
        if (list.size() > 0) {
            eventList.addAll(0, list);
        }
        // The pending generate message is replaced so that the backoff delay below governs the
        // next attempt. With retryCount 1, the first failure waits 4 times the base delay and a
        // second failure waits 9 times.
        handler.removeMessages(MSG_GENERATE_REQUEST);
        retryCount++;
        postGenerateRequest(retryCount * retryCount * BrowserSetting.getInstance().getFeedbackRequestDelayBaseTime());
        LogUtil.i.alwaysPrint(TAG, "doRequestError: mEventList size is " + eventList.size());

    }

    /**
     * With an empty queue this only reschedules itself after the base delay, so the check keeps
     * polling while the manager runs.
     */
    private synchronized void doGenerateRequest() {
        int eventCount = eventList.size();
        if (eventCount <= 0) {
            postGenerateRequest(BrowserSetting.getInstance().getFeedbackRequestDelayBaseTime());
        } else {
            final String requestId = nextMsgId();
            int newListSize = Math.min(eventCount,
                    BrowserSetting.getInstance().getFeedbackRequestEventNumber());
            ArrayList<FeedbackEvent> newList = new ArrayList<FeedbackEvent>();

            // Only events the database actually tagged go into the batch. The loop runs from the
            // last index down, so the batch lists them in reverse queue order: a queue a, b, c
            // with a limit of 2 gives b, a.
            for (int i = newListSize - 1; i >= 0; i--) {
                int updateCount = FeedbackDatabaseHelper.getInstance().updateRequestId(eventList.get(i).id, requestId);
                if (updateCount > 0 && i < eventList.size()) {
                    newList.add(eventList.get(i));
                }
            }
            // Events leave the in-memory list only when the body was built. Their rows stay in the
            // database, tagged, until this request's success or failure is handled.
            JSONObject postData = buildJsonRequest(newList, requestId);
            if (postData != null) {
                for (FeedbackEvent newEvent : newList) {
                    eventList.remove(newEvent);
                }
            }
            JsonObjectRequestExt request = NetworkUpdateTaskUtils.buildJsonObjectRequestExt(
                    FeedbackConstant.getReportUrl(),
                    null,
                    postData,
                    "/api/v1/XinxiNew/Report",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Callbacks after the app has exited are ignored. Success and failure
                            // are handed back to the handler thread rather than handled here.
                            if (ApplicationStatus.isExited()) {
                                return;
                            }
                            LogUtil.i.alwaysPrint(TAG, "FeedbackRequest.onResponse() : " + response.toString());
                            postRequestSuccess(requestId);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (ApplicationStatus.isExited()) {
                                return;
                            }
                            LogUtil.e.alwaysPrint(TAG, "FeedbackRequest.onErrorResponse() : " + error.toString());
                            postRequestError(requestId);
                        }
                    });
            NetworkManager.getInstance().getFeedbackRequestQueue().add(request);
            // Events left over beyond the batch limit trigger the next batch at once; otherwise
            // the queue waits the base delay.
            if (eventList.size() > 0) {
                postGenerateRequest(0);
            } else {
                postGenerateRequest(BrowserSetting.getInstance().getFeedbackRequestDelayBaseTime());
            }
            LogUtil.i.alwaysPrint(TAG, "doGenerateRequest: mEventList size is " + eventList.size());
        }
    }

    /**
     * The sequence goes 0 through 10 before wrapping: at 10 the check 10 > 9 passes and it resets
     * to 0. Ids made in the same millisecond therefore differ by the suffix; clock 1431173455123
     * with sequence 3 gives 14311734551233.
     */
    private String nextMsgId() {
        String msgId = String.valueOf(System.currentTimeMillis()) + requestSeq;
        if (requestSeq++ > 9) {
            requestSeq = 0;
        }
        return msgId;
    }

    /**
     * Each event's JSON text is parsed back into an object and placed in the events array next to
     * _msg_id. Any parse failure makes the whole batch body null.
     */
    private JSONObject buildJsonRequest(ArrayList<FeedbackEvent> list, String requestId) {
        JSONObject requestJson = null;
        try {
            JSONArray eventJsonArray = new JSONArray();
            for (FeedbackEvent event : list) {
                JSONObject eventObject = new JSONObject(event.getJsonString());
                eventJsonArray.put(eventObject);
            }

            requestJson = new JSONObject();
            requestJson.put(FeedbackConstant.MSG_ID_KEY, requestId);
            requestJson.put(FeedbackConstant.EVENTS_KEY, eventJsonArray);
            LogUtil.d.alwaysPrint(TAG, "buildJsonRequest : " + requestJson.toString());
        } catch (JSONException e) {
            LogUtil.d.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
            requestJson = null;
        }
        return requestJson;
    }

    /**
     * Lets the release step switch off dispatch, so messages that arrive after release are logged
     * and discarded instead of handled.
     */
    private static class FeedbackLooperHandler extends Handler {
        private boolean enabled = true;

        public FeedbackLooperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (!enabled) {
                LogUtil.i.alwaysPrint(TAG, "DispatchMessage after Disable, msg=" + msg.what);
                return;
            }
            super.dispatchMessage(msg);
        }

        public void setEnabled(boolean value) {
            this.enabled = value;
        }
    }
}
