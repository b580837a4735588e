/*
 * Sends usage events to two analytics back ends: TrackerContext, through App, Widget and Event
 * objects, and MobclickAgent, through string event ids with string maps. A lazily created
 * singleton resolves its App in the constructor, and init() must run before TrackerContext
 * receives anything. Until then, sendEvent, addWidget and addApp queue their items, and init()
 * flushes those queues on the UI thread. The public report methods build a TrackerContext event
 * only when an App exists, adding network state and a brand label. Several of them also send a
 * MobclickAgent event on their own path. The last-report fields, checked by shouldReport, are
 * shared by reportAction, reportContentAction and reportSearch so that quick repeated expose
 * events are dropped.
 */
package com.android.newsflow.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.base.ThreadUtils;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.NetworkUtil;
import com.android.newsflow.util.SystemHelper;
import com.android.newsflow.util.SystemUtil;
import com.android.newsflow.util.UrlUtilities;
import com.android.newsflowcore.R;
import com.letv.tracker2.agnes.App;
import com.letv.tracker2.agnes.Event;
import com.letv.tracker2.agnes.Widget;
import com.letv.tracker2.agnes.TrackerContext;
import com.letv.tracker2.enums.Area;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.HwType;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.LeUIApp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgnesTracker {
    /**
     * Log tag used by every Log and LogUtil call in this class.
     */
    private static final String TAG = "UV";
    /**
     * The single instance, created on the first getInstance() call and kept for the life of the
     * process.
     */
    private static AgnesTracker sInstance;
    /**
     * Gates the debug summary lines that each report method prints after building its event; error
     * stack traces are printed regardless.
     */
    private static boolean sLogEnabled = true;
    private static final boolean DEBUG = false;
    private App mApp;
    private static final long MIN_INTERVAL_MS = 200;
    /**
     * Time of the most recent shouldReport call, whether that call allowed the report or not; 0
     * means none yet.
     */
    private long mLastReportTime = 0L;
    /**
     * Module name passed to the most recent shouldReport call, compared against the next call to
     * detect a repeat.
     */
    private String mLastEventName = null;
    /**
     * Set only by init() after TrackerContext is configured; while false, addWidget, sendEvent and
     * addApp queue instead of reporting.
     */
    private boolean mInitialized = false;
    /**
     * Widgets, events and apps submitted before init() succeeds, replayed in that order by init()
     * and then cleared.
     */
    private List<Widget> mPendingWidgets = new ArrayList<Widget>();
    private List<Event> mPendingEvents = new ArrayList<Event>();
    private List<App> mPendingApps = new ArrayList<App>();
    /**
     * Value of the ro.product.brand system property read in init(), defaulting when unset. It
     * stays null before init(), so no brand entry is added to events built earlier.
     */
    private String mMobileProduct;
    /**
     * Maps a sales-area code from SystemUtil.getSalesArea() to a tracker Area; init() uses
     * Area.NONE for any code not listed, including an empty one.
     */
    private static HashMap<String, Area> AREA_CODES = new HashMap<String, Area>();

    static {
        AREA_CODES.put("CN", Area.CN);
        AREA_CODES.put("HK", Area.HK);
        AREA_CODES.put("IN", Area.IN);
        AREA_CODES.put("US", Area.US);
        AREA_CODES.put("TH", Area.TH);
        AREA_CODES.put("RU", Area.RU);
        AREA_CODES.put("SG", Area.SG);
        AREA_CODES.put("NULL", Area.NONE);
    }

    /**
     * Picks how the App is created from the agnes_app_id string resource. Known LeUIApp ids use
     * the enum, and any other id is passed to getApp() by name. mApp is never left null by this
     * constructor unless those calls return null.
     */
    private AgnesTracker() {
        // The shared TrackerContext needs the application context before getApp() is called on it.
        TrackerContext trackerContext = TrackerContext.getInstance();
        trackerContext.setContext(ApplicationStatus.getApplicationContext());
        String agnesAppId = ApplicationStatus.getApplicationContext().getResources()
                .getString(R.string.agnes_app_id);
        Log.i(TAG, "agnesAppId=" + agnesAppId);
        if (agnesAppId.equals("Desktop")) {
            mApp = trackerContext.getApp(LeUIApp.Desktop);
        } else if (agnesAppId.equals("Calendar")) {
            mApp = trackerContext.getApp(LeUIApp.Calendar);
        } else if (agnesAppId.equals("SuperManager")) {
            mApp = trackerContext.getApp("SuperManager");
        } else if (agnesAppId.equals("NewsFlow")) {
            mApp = trackerContext.getApp("NewsFlow");
        } else if (agnesAppId.equals("Browser")) {
            mApp = trackerContext.getApp(LeUIApp.Browser);
        } else {
            mApp = trackerContext.getApp(agnesAppId);
        }
    }

    /**
     * Lazy singleton: the first caller triggers the constructor, so the agnes_app_id resource and
     * the application context must already be available by then.
     */
    public static AgnesTracker getInstance() {
        if (sInstance == null) {
            sInstance = new AgnesTracker();
        }
        return sInstance;
    }

    /**
     * Decides whether an action report goes to TrackerContext; moduleName and actionName must be
     * non-null. The time and name are stored before the check, so every call restarts the window,
     * not only calls that report.
     */
    private boolean shouldReport(String moduleName, String actionName) {
        long now = System.currentTimeMillis();
        long elapsed = now - this.mLastReportTime;
        // Example: an expose of module "3.1" at t=1000 ms, then again at t=1150, gives elapsed 150
        // with the same module, so it is skipped. A third expose at t=1300 is also skipped,
        // because the window restarted at 1150.
        boolean sameModule = moduleName.equals(this.mLastEventName);
        this.mLastReportTime = now;
        this.mLastEventName = moduleName;
        // Skips a repeated expose of the same module within 200 ms
        if ((actionName.equals(EventNames.EXPOSE)) && (sameModule) && (elapsed < 200))
            return false;
        return true;
    }

    /**
     * Every report path checks this before touching mApp, since the constructor can leave mApp
     * null when getApp() returns null.
     */
    private boolean hasApp() {
        return mApp != null;
    }

    /**
     * Must run once before events reach TrackerContext. With no App it only reads the brand,
     * leaves mInitialized false, and any queued items stay queued.
     */
    public void init() {
        // Read before the hasApp() check, so the brand label used by the MobclickAgent paths is
        // set even without an App.
        mMobileProduct = SystemHelper.getprop("ro.product.brand", "LeEco");
        Log.i(TAG, "mMobileProduct=" + mMobileProduct);
        if (hasApp()) {
            try {
                System.currentTimeMillis();
                String saleArea = SystemUtil.getSalesArea();
                Area area = null;
                // An empty or null sales area, or one not in AREA_CODES, falls back to Area.NONE.
                // For example, "SG" maps to Area.SG and "FR" maps to Area.NONE.
                if (!TextUtils.isEmpty(saleArea)) {
                    area = AREA_CODES.get(saleArea);
                }
                if (area == null) {
                    area = Area.NONE;
                }
                // Obtains the TrackerContext with the phone hardware type and the resolved area,
                // and gives it the application context again; later calls use the no-argument
                // getInstance().
                TrackerContext.getInstance(HwType.PHONE_LETV, area).setContext(ApplicationStatus.getApplicationContext());
                TrackerContext.getInstance().setRegion(SystemUtil.getCurrentLocale());
                // Stamps the App with the version from BrowserSetting so later events carry it.
                mApp.getVersion().setVersion(BrowserSetting.getInstance().getVersion());
                // Set before the flush is posted, so that addWidget, sendEvent and addApp in the
                // flush report directly instead of adding back to the lists they are iterating.
                mInitialized = true;
                // The flush runs later on the UI thread, not inside init(). If an exception is
                // thrown earlier in this block, mInitialized stays false and nothing is flushed.
                ThreadUtils.postOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        for (Widget w : mPendingWidgets) {
                            addWidget(w);
                        }
                        for (Event e : mPendingEvents) {
                            sendEvent(e);
                        }
                        for (App a : mPendingApps) {
                            addApp(a);
                        }
                        // Cleared only after all three loops finish, so each queued item is
                        // reported once.
                        mPendingWidgets.clear();
                        mPendingEvents.clear();
                        mPendingApps.clear();
                    }
                });
            } catch (Exception e) {
                // Failures during setup are logged and swallowed; the caller of init() is not
                // told.
                LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
            }

        }
    }

    /**
     * Handles module code "0.1". It builds an activity-start event carrying content and a brand
     * label, then always sends a MobclickAgent event with brand, source and network type, even
     * when no App exists.
     */
    private void reportActivityStart(String content, String eventId) {
        if (hasApp()) {
            try {
                EventType et = findEventType(EventNames.AC_START);
                // findEventType returns null when no EventType has the AC_START id; the event is
                // then created from the name string.
                Event event = et != null ? mApp.createEvent(et) : mApp.createEvent(EventNames.AC_START);
                event.addProp(ParamKeys.KEY_CONTENT, content);
                // Only two known brand values get a brand label; any other brand adds no brand
                // entry. The same mapping is repeated in each report method.
                if ("Coolpad".equals(mMobileProduct)) {
                    event.addProp(ParamKeys.BRAND, "Kupai");
                } else if ("LeEco".equals(mMobileProduct)) {
                    event.addProp(ParamKeys.BRAND, "le");
                }
                sendEvent(event);
            } catch (Exception e) {
                LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
            }
            if (sLogEnabled) {
                LogUtil.d.alwaysPrint(TAG, "activityStart() activity : " + content);
            }
        }
        // The MobclickAgent part is outside the hasApp() block and the try, so it runs whether or
        // not the TrackerContext event was built.
        HashMap<String, String> map = new HashMap<String, String>();
        if ("Coolpad".equals(mMobileProduct)) {
            map.put(ParamKeys.BRAND, "Kupai");
        } else if ("LeEco".equals(mMobileProduct)) {
            map.put(ParamKeys.BRAND, "le");
        }

        String netType = NetworkUtil.getNetworkType();
        map.put(ParamKeys.FROM, content);
        map.put(ParamKeys.NETSTATE, netType);
        MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId, map);
    }

    /**
     * Handles module code "0.3". It marks the App as run and reports it through addApp, which
     * queues it before init(), then always sends a plain MobclickAgent event.
     */
    private void reportAppRun(String eventId) {
        if (hasApp()) {
            try {
                mApp.run();
                addApp(mApp);
            } catch (Exception e) {
                LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
            }
            if (sLogEnabled) {
                LogUtil.d.alwaysPrint(TAG, "app.run()");
            }
        }
        MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId);
    }

    /**
     * Handles module code "0.2". It sends only a TrackerContext activity-end event carrying
     * content; no MobclickAgent event is sent here.
     */
    private void reportActivityStop(String content) {
        if (hasApp()) {
            try {
                EventType et = findEventType(EventNames.AC_END);
                Event event = et != null ? mApp.createEvent(et) : mApp.createEvent(EventNames.AC_END);
                event.addProp(ParamKeys.KEY_CONTENT, content);
                sendEvent(event);
            } catch (Exception e) {
                LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
            }
            if (sLogEnabled) {
                LogUtil.d.alwaysPrint(TAG, "activityStop() activity : " + content);
            }
        }
    }

    /**
     * Reports a module with no action: report() routes here when actionName is null or empty. It
     * uses the widget event from createWidgetEvent with an empty event name, and is not throttled
     * by shouldReport.
     */
    private void reportModule(String moduleName) {
        if (hasApp()) {
            // Starts empty so the debug line still prints something if getNetworkType() is never
            // reached because of an earlier exception.
            String networkState = "";
            try {
                // The empty event name passes through findEventType; if no EventType id matches
                // it, the widget event is created from the empty string.
                Event event = createWidgetEvent(moduleName, "");
                networkState = NetworkUtil.getNetworkType();
                event.addProp(ParamKeys.NETSTATE, networkState);
                if ("Coolpad".equals(mMobileProduct)) {
                    event.addProp(ParamKeys.BRAND, "Kupai");
                } else if ("LeEco".equals(mMobileProduct)) {
                    event.addProp(ParamKeys.BRAND, "le");
                }
                sendEvent(event);
            } catch (Exception e) {
                LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
            }
            if (sLogEnabled) {
                LogUtil.d.alwaysPrint(TAG, "reportModule -- moduleName: " + moduleName + " networkState:"
                        + networkState);
            }
        }
    }

    /**
     * Reports a named action on a module. The TrackerContext event is subject to shouldReport
     * throttling, but the MobclickAgent branch below is not, so a skipped expose still reaches
     * MobclickAgent when eventId is set.
     */
    private void reportAction(String moduleName, String actionName, Key k, String content, String eventId, String key) {
        if (hasApp()) {
            if (shouldReport(moduleName, actionName)) {
                String networkState = "";
                try {
                    Event event = createWidgetEvent(moduleName, actionName);
                    // The custom key/value pair is added only when both parts are present; a null
                    // Key or null content drops it silently.
                    if ((k != null) && (content != null)) {
                        event.addProp(k, content);
                    }
                    networkState = NetworkUtil.getNetworkType();
                    event.addProp(ParamKeys.NETSTATE, networkState);
                    if ("Coolpad".equals(mMobileProduct)) {
                        event.addProp(ParamKeys.BRAND, "Kupai");
                    } else if ("LeEco".equals(mMobileProduct)) {
                        event.addProp(ParamKeys.BRAND, "le");
                    }
                    sendEvent(event);
                } catch (Exception e) {
                    LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
                }
                if (sLogEnabled) {
                    LogUtil.d.alwaysPrint(TAG, "reportAction -- moduleName: " + moduleName + " actionName: "
                            + actionName + " key: " + k + " actionContent : " + content + " networkState:"
                            + networkState);
                }
            }
        }

        // The MobclickAgent branch: ID_S_1 sends a bare event, ID_4_13 sends only the custom key,
        // and every other id also sends network state.
        if (eventId != null) {
            if (eventId.equals(ActionIds.ID_S_1)) {
                MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId);
            } else {

                HashMap<String, String> value = new HashMap<String, String>();

                String networkState = NetworkUtil.getNetworkType();
                // For ID_4_13, network type is fetched but not put in the map, so this event
                // carries only the optional key and brand.
                if (eventId.equals(ActionIds.ID_4_13)) {

                    if (key != null) {

                        // The content value goes through UrlUtilities.umengMapVlue before being
                        // stored under the caller's key; a null key skips it.
                        value.put(key, UrlUtilities.umengMapVlue(content));
                    }

                } else {// 其他事件

                    value.put(ParamKeys.NETSTATE, networkState);

                    if (key != null) {

                        value.put(key, UrlUtilities.umengMapVlue(content));
                    }

                }
                // Two separate ifs rather than else-if; the result is the same because the brand
                // can match at most one of the two values.
                if ("Coolpad".equals(mMobileProduct)) {
                    value.put(ParamKeys.BRAND, "Kupai");
                }
                if ("LeEco".equals(mMobileProduct)) {
                    value.put(ParamKeys.BRAND, "le");
                }

                MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId, value);

            }
        }

    }

    /**
     * Single entry point for code-based reports: module names "0.1" to "0.4" match ActionCodes and
     * go to the special handlers, and anything else is a module or action report. moduleName must
     * be non-null. For example, report("3.1", "", ...) goes to reportModule, and report("3.1",
     * EventNames.CLICK, ...) goes to reportAction.
     */
    public void report(String moduleName, String actionName, Key k, String content, String eventId, String key) {
        if (moduleName.equals("0.1")) {
            reportActivityStart(content, eventId);
        } else if (moduleName.equals("0.3")) {
            reportAppRun(eventId);
        } else if (moduleName.equals("0.2")) {
            reportActivityStop(content);
        } else if (moduleName.equals("0.4")) {
            // Module code "0.4" sends the internal-call report, with content treated as the
            // calling package name.
            reportCallFromInternal2(content, eventId);
        } else if ((actionName == null) || (actionName.length() == 0)) {
            reportModule(moduleName);
        } else {
            reportAction(moduleName, actionName, k, content, eventId, key);
        }
    }

    /**
     * 内部接口调用上报
     * 
     * @param packageName
     */
    private void reportCallFromInternal2(String packageName, String eventId) {
        // Stays empty when there is no App or packageName is null, which is what the debug line
        // then prints.
        String networkState = "";
        if (hasApp()) {
            if (packageName != null) {
                try {
                    // Reuses the activity-start event type but tags it with the From key, so
                    // callers reached through "0.4" look like activity starts with a source
                    // package.
                    EventType et = findEventType(EventNames.AC_START);

                    Event event = et != null ? mApp.createEvent(et) : mApp.createEvent(EventNames.AC_START);
                    event.addProp(ParamKeys.KEY_FROM, packageName);

                    networkState = NetworkUtil.getNetworkType();
                    event.addProp(ParamKeys.NETSTATE, networkState);
                    sendEvent(event);
                } catch (Exception e) {
                    LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
                }
            }
        }
        // Unlike the other methods, this debug line is outside the hasApp() check, so it prints
        // even without an App.
        if (sLogEnabled) {
            LogUtil.d.alwaysPrint(TAG, "reportCallFromInternal() packageName : " + packageName + " networkState:"
                    + networkState);
        }
        if (eventId != null) {
            HashMap<String, String> value = new HashMap<String, String>();
            // MobclickAgent maps take string keys, so the Key enum is converted with getKeyId();
            // the package name may be null here because this branch does not check it.
            value.put(ParamKeys.KEY_FROM.getKeyId(), packageName);
            value.put(ParamKeys.NETSTATE, NetworkUtil.getNetworkType());
            if ("Coolpad".equals(mMobileProduct)) {
                value.put(ParamKeys.BRAND, "Kupai");
            } else if ("LeEco".equals(mMobileProduct)) {
                value.put(ParamKeys.BRAND, "le");
            }
            MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId, value);
        }

    }

    /**
     * Reports a share under the fixed share module "5.1" with the SHARE event. Each non-null share
     * field is added to the event and appended to a log summary, and the MobclickAgent event uses
     * platformName rather than sharePlatform.
     */
    public void reportShareInfo(String sharePlatform, String shareContent, String shareUrl, String platformName,
            String eventId) {
        if (hasApp()) {
            // Accumulates the debug text as fields are added. For example, sharePlatform "x" and
            // shareUrl "u" produce " to: x shareUrl: u networkState:<type>".
            String content = "";
            try {
                Event event = createWidgetEvent("5.1", EventNames.SHARE);
                if (sharePlatform != null) {
                    event.addProp(ParamKeys.KEY_TO, sharePlatform);
                    content = " to: " + sharePlatform;
                }
                if (shareContent != null) {
                    event.addProp(ParamKeys.KEY_CONTENT, shareContent);
                    content = content + " shareText: " + shareContent;
                }
                if (shareUrl != null) {
                    event.addProp(ParamKeys.KEY_URL, shareUrl);
                    content = content + " shareUrl: " + shareUrl;
                }
                String networkState = NetworkUtil.getNetworkType();
                event.addProp(ParamKeys.NETSTATE, networkState);
                content = content + " networkState:" + networkState;
                if ("Coolpad".equals(mMobileProduct)) {
                    event.addProp(ParamKeys.BRAND, "Kupai");
                } else if ("LeEco".equals(mMobileProduct)) {
                    event.addProp(ParamKeys.BRAND, "le");
                }
                sendEvent(event);
            } catch (Exception e) {
                LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));

            }
            if (sLogEnabled) {
                LogUtil.d.alwaysPrint(TAG, "reportShareInfo -- " + content);
            }
        }

        if (eventId != null) {
            HashMap<String, String> value = new HashMap<String, String>();
            value.put(ParamKeys.KEY_TO.getKeyId(), platformName);
            // The share URL passes through umengMapVlue before going into the MobclickAgent map.
            value.put(ParamKeys.KEY_URL.getKeyId(), UrlUtilities.umengMapVlue(shareUrl));
            value.put(ParamKeys.NETSTATE, NetworkUtil.getNetworkType());
            if ("Coolpad".equals(mMobileProduct)) {
                value.put(ParamKeys.BRAND, "Kupai");
            } else if ("LeEco".equals(mMobileProduct)) {
                value.put(ParamKeys.BRAND, "le");
            }
            MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId, value);
        }

    }

    /**
     * Reports a URL visit to TrackerContext only; there is no throttling and no MobclickAgent
     * event. A null url skips the event but still prints the debug line.
     */
    public void reportUrl(String moduleName, String actionName, String url, String title, Map<String, String> value) {
        if (hasApp()) {
            String networkState = "";
            if (url != null) {
                try {
                    Event event = createWidgetEvent(moduleName, actionName);
                    event.addProp(ParamKeys.KEY_URL, url);
                    event.addProp(ParamKeys.KEY_CONTENT, title);
                    // Each caller-supplied entry becomes a custom string property; value must be
                    // non-null whenever an event is built, since a null map throws inside the try
                    // and the event is dropped.
                    for (Map.Entry<String, String> entry : value.entrySet()) {
                        event.addProp(entry.getKey(), entry.getValue());
                    }
                    networkState = NetworkUtil.getNetworkType();
                    event.addProp(ParamKeys.NETSTATE, networkState);
                    if ("Coolpad".equals(mMobileProduct)) {
                        event.addProp(ParamKeys.BRAND, "Kupai");
                    } else if ("LeEco".equals(mMobileProduct)) {
                        event.addProp(ParamKeys.BRAND, "le");
                    }
                    sendEvent(event);
                } catch (Exception e) {
                    LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
                }
            }
            if (sLogEnabled) {
                LogUtil.d.alwaysPrint(TAG, "reportUrl -- moduleName: " + moduleName + " actionName: " + actionName
                        + " url: " + url + " content: " + title + " custProp:" + value + " networkState:" + networkState);
            }
        }
    }

    /**
     * Reports an action on a content item, throttled by shouldReport like reportAction. The fields
     * go under different keys depending on which ones are present, and the MobclickAgent map has
     * its own layout that depends on eventId.
     */
    public void reportContentAction(String moduleName, String actionName, String url, String title, String sign,
            String type, String channel, String eventId) {
        if (hasApp()) {
            if (shouldReport(moduleName, actionName)) {
                String networkState = "";
                try {
                    Event event = createWidgetEvent(moduleName, actionName);

                    // When url is present it becomes the content and sign goes under "key";
                    // otherwise sign, if non-null, becomes the content. title is stored under the
                    // Url key.
                    if (url != null) {
                        event.addProp(ParamKeys.KEY_CONTENT, url);
                        event.addProp(ParamKeys.KEY, sign);

                    } else if (sign != null) {
                        event.addProp(ParamKeys.KEY_CONTENT, sign);

                    }
                    if (title != null)
                        event.addProp(ParamKeys.KEY_URL, title);
                    if (type != null)
                        event.addProp(ParamKeys.KEY_TYPE, type);
                    if (channel != null)
                        event.addProp(ParamKeys.CHANNEL_API, channel);
                    networkState = NetworkUtil.getNetworkType();
                    event.addProp(ParamKeys.NETSTATE, networkState);
                    if ("Coolpad".equals(mMobileProduct)) {
                        event.addProp(ParamKeys.BRAND, "Kupai");
                    } else if ("LeEco".equals(mMobileProduct)) {
                        event.addProp(ParamKeys.BRAND, "le");
                    }
                    Log.i(TAG, "networkState=" + networkState);

                    sendEvent(event);
                } catch (Exception e) {
                    LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
                }
                if (sLogEnabled) {
                    LogUtil.d.alwaysPrint(TAG, "reportAction -- moduleName: " + moduleName + " actionName: "
                            + actionName + " url: " + title + " content : " + sign + " type : " + type
                            + " channel : " + channel + " networkState:" + networkState);
                }
            }
        }

        if (eventId != null) {
            HashMap<String, String> value = new HashMap<String, String>();
            // Only ID_YQ_1_1 carries url, sign, title and type; every other id sends sign as the
            // content. Both forms add the news tab type as "stype", plus channel and network.
            if (eventId.equals(ActionIds.ID_YQ_1_1)) {
                value.put(ParamKeys.KEY_CONTENT.getKeyId(), url);
                value.put(ParamKeys.KEY, sign);
                // The title, stored under the Url key as in the TrackerContext event, passes
                // through umengMapVlue first.
                value.put(ParamKeys.KEY_URL.getKeyId(), UrlUtilities.umengMapVlue((title)));
                value.put(ParamKeys.KEY_TYPE.getKeyId(), type);
            } else {
                value.put(ParamKeys.KEY_CONTENT.getKeyId(), sign);
            }
            value.put("stype", String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType()));
            value.put(ParamKeys.CHANNEL_API, channel);
            value.put(ParamKeys.NETSTATE, NetworkUtil.getNetworkType());
            if ("Coolpad".equals(mMobileProduct)) {
                value.put(ParamKeys.BRAND, "Kupai");
            } else if ("LeEco".equals(mMobileProduct)) {
                value.put(ParamKeys.BRAND, "le");
            }
            MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId, value);
        }
    }

    /**
     * Reports a search with its word, rank, source and result count to both back ends. Passing -1
     * for rank or from omits that field, while result is always sent.
     */
    public void reportSearch(String moduleName, String actionName, String eventId, String content, int rank, int from,
            int result) {
        if (hasApp()) {
            if (shouldReport(moduleName, actionName)) {
                String networkState = "";
                try {
                    Event event = createWidgetEvent(moduleName, actionName);
                    networkState = NetworkUtil.getNetworkType();
                    Log.i(TAG, "networkState=" + networkState);
                    event.addProp(ParamKeys.NETSTATE, networkState);
                    if ("Coolpad".equals(mMobileProduct)) {
                        event.addProp(ParamKeys.BRAND, "Kupai");
                    } else if ("LeEco".equals(mMobileProduct)) {
                        event.addProp(ParamKeys.BRAND, "le");
                    }
                    event.addProp(ParamKeys.CONTENT, content);
                    // -1 is the sentinel for "no rank". For example, rank 0 is sent as "0", and
                    // rank -1 adds nothing.
                    if (rank != -1) {
                        event.addProp(ParamKeys.RANK, String.valueOf(rank));
                    }
                    if (from != -1) {
                        event.addProp(ParamKeys.FROM, String.valueOf(from));
                    }
                    event.addProp(ParamKeys.RESULT, String.valueOf(result));
                    sendEvent(event);
                } catch (Exception e) {
                    LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
                }
                if (sLogEnabled) {
                    LogUtil.d.alwaysPrint(TAG, "reportAction -- moduleName: " + moduleName + " actionName: "
                            + actionName + " searchWord: " + content + " ;rank : " + rank + " ;from : " + from
                            + " ;result : " + result + " networkState:" + networkState);
                }
            }
        }

        if (eventId != null) {
            HashMap<String, String> value = new HashMap<String, String>();
            value.put(ParamKeys.CONTENT, content);
            if (rank != -1) {
                value.put(ParamKeys.RANK, String.valueOf(rank));
            }
            if (from != -1) {
                value.put(ParamKeys.FROM, String.valueOf(from));
            }
            value.put(ParamKeys.RESULT, String.valueOf(result));
            value.put(ParamKeys.NETSTATE, NetworkUtil.getNetworkType());
            if ("Coolpad".equals(mMobileProduct)) {
                value.put(ParamKeys.BRAND, "Kupai");
            } else if ("LeEco".equals(mMobileProduct)) {
                value.put(ParamKeys.BRAND, "le");
            }
            MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId, value);
        }
    }

    /**
     * Reports the widget right away once init() has succeeded; before that it queues the widget
     * for the flush posted by init().
     */
    private void addWidget(Widget widget) {
        if (!mInitialized) {
            mPendingWidgets.add(widget);
        } else {
            TrackerContext.getInstance().reportWidget(widget);
        }
    }

    /**
     * Public so callers can send events they build themselves. Before init() succeeds the event is
     * queued, and afterwards it goes straight to TrackerContext.
     */
    public void sendEvent(Event event) {
        Log.i(TAG, "mInitialized=" + mInitialized);
        if (!mInitialized) {
            mPendingEvents.add(event);
        } else {
            TrackerContext.getInstance().reportEvent(event);
        }

    }

    /**
     * Queues the App until init() succeeds; reportAppRun is the path that calls it.
     */
    private void addApp(App app) {
        if (!mInitialized) {
            mPendingApps.add(app);
        } else {
            TrackerContext.getInstance().reportApp(app);
        }
    }

    /**
     * Linear search of EventType.values() for an id equal to eventName. It returns null when none
     * matches, and callers then create the event by name. eventName must be non-null, since the
     * comparison calls equals on each enum id.
     */
    public EventType findEventType(String eventName) {
        EventType et = null;
        for (EventType t : EventType.values()) {
            if (t.getEventId().equals(eventName)) {
                et = t;
                break;
            }
        }
        return et;
    }

    /**
     * Creates a new widget on mApp with the given id and an event on it, typed when the name
     * matches an EventType and named otherwise. mApp must be non-null, which every caller ensures
     * through hasApp().
     */
    public Event createWidgetEvent(String widgetId, String eventName) {
        Widget w = mApp.createWidget(widgetId);
        EventType et = findEventType(eventName);
        return et != null ? w.createEvent(et) : w.createEvent(eventName);
    }

    /**
     * Calls exit() on TrackerContext directly; it neither checks mInitialized nor clears the
     * pending queues.
     */
    public void exit2() {
        TrackerContext.getInstance().exit();
    }

    /**
     * Share module id; reportShareInfo uses the same "5.1" literal.
     */
    public static abstract interface ShareIds {
        // 分享模块ID声明
        public static final String MODULE_SHARE = "5.1";
    }

    public static abstract interface ModuleIds113 {
        // 模块ID声明
        public static final String MODULE_ID = "11.3";
    }

    public static abstract interface ModuleIds112 {
        // 模块ID声明
        public static final String MODULE_ID = "11.2";
    }

    /**
     * Widget ids for the YQ pages, in dotted form; the matching MobclickAgent ids in ActionIds use
     * underscores, such as "YQ.1.1" and "YQ_1_1".
     */
    public static class YqIds {
        public static abstract interface YqPageIds {
            public static final String YQ_1 = "YQ.1";
            public static final String YQ_1_1 = "YQ.1.1";
            public static final String YQ_2 = "YQ.2";
            public static final String YQ_3 = "YQ.3";
            public static final String YQ_4 = "YQ.4";
            public static final String YQ_5 = "YQ.5";
            public static final String YQ_6 = "YQ.6";
            public static final String YQ_9 = "YQ.9";
            public static final String YQ_10 = "YQ.10";
            public static final String YQ_11 = "YQ.11";
            public static final String YQ_12 = "YQ.12";

        }
    }

    /**
     * Page widget ids in dotted form, paired with underscore ids in ActionIds, such as "PQ.1" and
     * "PQ_1".
     */
    public static abstract interface PageIds {

        public static final String IC_1 = "IC.1";
        public static final String PQ_1 = "PQ.1";
        public static final String PQ_1_1 = "PQ.1.1";
        public static final String PQ_2 = "PQ.2";
        public static final String PQ_3 = "PQ.3";
        public static final String PQ_4 = "PQ.4";
        public static final String PS_1 = "PS.1";
        public static final String PS_2 = "PS.2";
        public static final String PS_3_2 = "PS.3.2";

    }

    /**
     * The reserved module names that report() dispatches on: start, stop, app run and internal
     * call.
     */
    public static class ActionCodes {
        public static final String CODE_ACTIVITY_START = "0.1";
        public static final String CODE_ACTIVITY_STOP = "0.2";
        public static final String CODE_APP_RUN = "0.3";
        public static final String CODE_MODULE = "0.4";
    }

    /**
     * MobclickAgent event ids. ID_S_1 and ID_4_13 change the map built in reportAction, and
     * ID_YQ_1_1 changes the map built in reportContentAction.
     */
    public static class ActionIds {
        public static final String ID_4_5 = "4_5";
        public static final String ID_4_6 = "4_6";
        public static final String ID_4_7 = "4_7";
        public static final String ID_4_8 = "4_8";
        public static final String ID_4_9 = "4_9";
        public static final String ID_4_11 = "4_11";
        public static final String ID_4_12 = "4_12";
        public static final String ID_4_13 = "4_13";
        public static final String ID_5_1 = "5_1";
        public static final String ID_6 = "6";
        public static final String ID_6_1 = "6_1";
        public static final String ID_6_2 = "6_2";
        public static final String ID_6_3 = "6_3";
        public static final String ID_6_4 = "6_4";
        public static final String ID_6_5 = "6_5";
        public static final String ID_6_6 = "6_6";
        public static final String ID_7_1 = "7_1";
        public static final String ID_7_2 = "7_2";
        public static final String ID_7_3_1 = "7_3_1";
        public static final String ID_7_4 = "7_4";
        public static final String ID_7_5 = "7_5";
        public static final String ID_7_6 = "7_6";
        public static final String ID_7_7 = "7_7";
        public static final String ID_7_8 = "7_8";
        public static final String ID_7_8_1 = "7_8_1";
        public static final String ID_7_10_CLICK = "7_10_click";
        public static final String ID_FROM = "from";
        public static final String ID_YQ_2 = "YQ_2";
        public static final String ID_YQ_3 = "YQ_3";
        public static final String ID_YQ_4 = "YQ_4";
        public static final String ID_YQ_6 = "YQ_6";
        public static final String ID_YQ_9 = "YQ_9";
        public static final String ID_YQ_10 = "YQ_10";
        public static final String ID_YQ_11 = "YQ_11";
        public static final String ID_YQ_12 = "YQ_12";

        public static final String ID_11_4_EXPOSE = "11_4_expose";
        public static final String ID_1_8_EXPOSE = "1_8_expose";
        public static final String ID_PQ_1 = "PQ_1";
        public static final String ID_PQ_1_1 = "PQ_1_1";
        public static final String ID_PQ_2 = "PQ_2";
        public static final String ID_PQ_3 = "PQ_3";
        public static final String ID_PQ_4 = "PQ_4";
        public static final String ID_PS_1 = "PS_1";
        public static final String ID_PS_2 = "PS_2";
        public static final String ID_PS_3_2 = "PS_3_2";
        public static final String ID_P_7_1 = "P_7_1";
        public static final String ID_P_7_2 = "P_7_2";
        public static final String ID_P_7_3 = "P_7_3";
        public static final String ID_P_7_5 = "P_7_5";

        public static final String ID_7_11 = "7_11";
        public static final String ID_7_11_1 = "7_11_1";
        public static final String ID_7_12 = "7_12";
        public static final String ID_7_13 = "7_13";
        public static final String ID_7_14 = "7_14";
        public static final String ID_7_15 = "7_15";
        public static final String ID_7_16 = "7_16";
        public static final String ID_7_17 = "7_17";
        public static final String ID_7_18 = "7_18";
        public static final String ID_7_19 = "7_19";
        public static final String ID_7_21 = "7_21";
        public static final String ID_8_1 = "8_1";
        public static final String ID_8_2 = "8_2";
        public static final String ID_8_3 = "8_3";
        public static final String ID_8_4 = "8_4";
        public static final String ID_9_1 = "9_1";
        public static final String ID_9_2 = "9_2";
        public static final String ID_10_1 = "10_1";
        public static final String ID_10_2 = "10_2";
        public static final String ID_10_3 = "10_3";

        public static final String ID_M_1 = "M_1";
        public static final String ID_M_2 = "M_2";
        public static final String ID_M_3 = "M_3";
        public static final String ID_S_1 = "S_1";
        public static final String ID_YQ_1 = "YQ_1";
        public static final String ID_YQ_1_1 = "YQ_1_1";
        public static final String ID_RUN = "run";
        public static final String ID_RUN_APP = "run_app";
        public static final String ID_0_4 = "0_4";
        public static final String ID_1 = "1";
        public static final String ID_1_1 = "1_1";
        public static final String ID_1_2 = "1_2";

        public static final String ID_P_7_6 = "P_7_6";
        public static final String ID_P_7_7 = "P_7_7";
        public static final String ID_P_7_4 = "P_7_4";
        public static final String ID_12_1 = "12_1";

        public static final String ID_IC_1 = "IC_1";
        public static final String ID_2 = "2";
        public static final String ID_YQ_5 = "YQ_5";
        public static final String ID_2_1 = "2_1";
        public static final String ID_2_A_3 = "2_A_3";
        public static final String ID_2_A_4 = "2_A_4";
        public static final String ID_2_A_4_1 = "2_A_4_1";
        public static final String ID_3 = "3";
        public static final String ID_3_1_CLICK = "3_1_click";
        public static final String ID_3_1_EXPOSE = "3_1_expose";
        public static final String ID_3_3 = "3_3";
        public static final String ID_3_4 = "3_4";
        public static final String ID_4_1 = "4_1";
        public static final String ID_4_1_X = "4_1_X";
        public static final String ID_4_1_4 = "4_1_4";
        public static final String ID_4_1_5 = "4_1_5";
        public static final String ID_4_1_6 = "4_1_6";
        public static final String ID_4_1_7 = "4_1_7";
        public static final String ID_4_1_8 = "4_1_8";
        public static final String ID_4_1_9 = "4_1_9";
        public static final String ID_4_4 = "4_4";
    }

    /**
     * Event names mostly taken from EventType ids, so findEventType resolves them to typed events.
     * FEEDBACK is a plain literal and is typed only if some EventType id happens to equal it.
     */
    public static class EventNames {
        /**
         * EXPOSE is the only name that shouldReport throttles.
         */
        public static final String EXPOSE = EventType.Expose.getEventId();
        public static final String CLICK = EventType.Click.getEventId();
        public static final String JUMP = EventType.Jump.getEventId();
        public static final String SET = EventType.Set.getEventId();
        public static final String SEARCH_RESULT = EventType.SearchResult.getEventId();
        public static final String ADD = EventType.Add.getEventId();
        public static final String DELETE = EventType.Delete.getEventId();
        public static final String OPEN = EventType.Open.getEventId();
        public static final String CLOSE = EventType.Close.getEventId();
        public static final String DOWNLOAD = EventType.Download.getEventId();
        public static final String AC_START = EventType.acStart.getEventId();
        public static final String AC_END = EventType.acEnd.getEventId();
        public static final String SHARE = EventType.Share.getEventId();
        public static final String REFRESH = EventType.Refresh.getEventId();
        public static final String PLAY = EventType.Play.getEventId();
        public static final String SWITCH = EventType.Switch.getEventId();
        public static final String POPUP = EventType.Popup.getEventId();
        public static final String FEEDBACK = "feedback";
        public static final String UPGRADE = EventType.Upgrade.getEventId();
        public static final String GO_BACK = EventType.GoBack.getEventId();
    }

    /**
     * Property keys: the String constants go straight into MobclickAgent maps and event props,
     * while the Key constants are enum keys for Event.addProp and need getKeyId() before use in a
     * MobclickAgent map.
     */
    public static class ParamKeys {
        public static final String POSITION = "position";
        public static final String CATEGORY_ID = "category_id";
        public static final String ROW = "row";
        public static final String COLUMN = "column";
        public static final String DUR_TIME = "dur_time";
        /**
         * Added to almost every event and map as the network type from NetworkUtil.
         */
        public static final String NETSTATE = "netstate";
        public static final String LOAD_TIME = "load_time";
        public static final String CONTENT1 = "content1";
        public static final String CONTENT2 = "content2";
        public static final String TEXT = "text";
        public static final String KEY = "key";
        public static final String CHANNEL_API = "channel_api";
        public static final String SIZE = "size";
        public static final String TIME = "time";
        public static final String CATEGORY = "category";
        /**
         * Key under which the brand label from mMobileProduct is stored when the brand is one of
         * the two recognised values.
         */
        public static final String BRAND = "brand";
        public static final String DOWNLOAD_URL = "downlaod_url";
        public static final String CONTENT = "content";
        public static final String RANK = "rank";
        public static final String FROM = "from";
        public static final String RESULT = "result";
        /**
         * Content, Url, Type, From and To enum keys; the report methods convert them with
         * getKeyId() whenever they appear in a MobclickAgent map.
         */
        public static final Key KEY_CONTENT = Key.Content;
        public static final Key KEY_URL = Key.Url;
        public static final Key KEY_TYPE = Key.Type;
        public static final Key KEY_FROM = Key.From;
        public static final Key KEY_TO = Key.To;
    }
}
