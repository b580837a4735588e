/*
 * Sends one analytics event to both the Agnes tracker and Umeng through a single shared Reporter.
 * Callers chain build, any number of addParam calls, then report. build writes the id and type
 * onto the shared instance, addParam accumulates into its map, and report sends to both services
 * and then clears all three. State set between build and report therefore belongs to whichever
 * caller is using the instance at that moment.
 */
package com.alvonix.calendar.report;

import android.text.TextUtils;

import com.letv.tracker2.agnes.Agnes;
import com.letv.tracker2.agnes.App;
import com.letv.tracker2.agnes.Event;
import com.letv.tracker2.agnes.Widget;
import com.alvonix.calendar.utils.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Reporter {

    private static String TAG = Reporter.class.getSimpleName();

    private static String APPKEY = "YOUR_AGNES_APP_KEY";

    /**
     * Set up once in the private constructor and shared by every report.
     */
    private static Agnes agnes;
    private static App app;

    private String id;
    private String type;

    private Map<String, String> paramMap;


    private Reporter() {
        paramMap = new HashMap<>();
        agnes = Agnes.getInstance();
        agnes.setContext(com.alvonix.calendar.App.sContext);
        app = agnes.getApp(APPKEY);
        String version = AppUtil.getAppVersion();
        // The app version is attached only when one is available; otherwise the tracker keeps its
        // own default.
        if (!TextUtils.isEmpty(version)) {
            app.getVersion().setVersion(version);
        }
    }

    private static Reporter getInstance() {
        return ReporterHelper.INSTANCE;
    }

    /**
     * @param id   事件ID，字符串格式，必填
     * @param type 事件类型（load,view,click）
     */

    public static Reporter build(String id, String type) {
        // Rejects a null or empty id or type before touching the shared instance, so a failed
        // build leaves the previous state unchanged.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("id or type is null");
        }
        Reporter reporter = getInstance();
        reporter.id = id;
        reporter.type = type;
        return reporter;
    }


    public Reporter addParam(String key, String value) {
        paramMap.put(key, value);
        return this;
    }


    public void report() {
        reportToAgnes();
        reportToUmeng();
        release();
    }


    private void reportToAgnes() {
        Widget widget = app.createWidget(id);
        Event event = widget.createEvent(type);

        // Every collected parameter becomes a property on a new event created under a widget named
        // by id.
        Set<String> paramSet = paramMap.keySet();
        Iterator keyIterator = paramSet.iterator();
        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            String value = paramMap.get(key);
            event.addProp(key, value);
        }
        agnes.report(event);
    }

    public void reportToUmeng() {
        // The event is sent with parameters only if any were added; otherwise only the id is sent.
        if (!paramMap.isEmpty()) {
            MobclickAgent.onEvent(com.alvonix.calendar.App.sContext, id, paramMap);
        } else {
            MobclickAgent.onEvent(com.alvonix.calendar.App.sContext, id);
        }
    }


    private void release() {
        id = null;
        type = null;
        // Clears the map in place, because the same map object is reused by the next build.
        paramMap.clear();
    }

    private final static class ReporterHelper {
        private final static Reporter INSTANCE = new Reporter();
    }
}
