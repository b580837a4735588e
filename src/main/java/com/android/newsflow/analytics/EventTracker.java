/*
 * Reports user-activity events from the news flow to two analytics back ends at once. Each report
 * method builds an Event through AgnesTracker.createWidgetEvent and hands it to
 * TrackerContext.reportEvent, and in parallel fills a HashMap with the same properties for
 * MobclickAgent.onEvent. Several methods add the current network type as netstate, and the update
 * and click reports also add apk_channel whenever setApkChannel has stored a non-empty value.
 * Shared state is two static fields: the channel string, and the exposure counter that
 * reportNewsExpose reads and then clears. flush asks TrackerContext to send whatever it has
 * queued.
 */
package com.android.newsflow.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.NetworkUtil;
import com.android.newsflow.util.UrlUtilities;
import com.letv.tracker2.agnes.Event;
import com.letv.tracker2.agnes.TrackerContext;
import com.letv.tracker2.enums.Key;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    public static final String TAG = EventTracker.class.getSimpleName();

    /**
     * Number of news exposures waiting to be reported. reportNewsExpose sends it as exposeCount
     * only when it is above zero, and then sets it back to 0.
     */
    public static int newsExposeCount = 0;

    /**
     * Stays empty until setApkChannel is called. While it is empty, the apk_channel property is
     * left out of reports.
     */
    private static String apkChannel = "";

    private EventTracker() {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily; class initialization guarantees it is built only once.
     */
    private static class SingletonHolder {
        private static final EventTracker INSTANCE = new EventTracker();
    }

    public static final EventTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * The field is static, so the value applies to every later report from the shared instance.
     */
    public static void setApkChannel(String channel) {
        apkChannel = channel;
    }

    /**
     * The time argument is sent as the version property, next to netstate and, when set,
     * apk_channel.
     */
    public void reportNewsFlowUpdate(String eventId, String time) {
        LogUtil.d.alwaysPrint("NFReport", "reportNewsFlowUpdate id=" + eventId);
        HashMap<String, String> map = new HashMap<>();
        // An empty operator type is passed here, unlike the click and expose reports, which pass
        // an AgnesTracker.EventNames constant.
        Event event = AgnesTracker.getInstance().createWidgetEvent(eventId, "");
        map.put("netstate", NetworkUtil.getNetworkType());
        event.addProp("netstate", NetworkUtil.getNetworkType());
        map.put("version", time);
        event.addProp("version", time);
        if (!TextUtils.isEmpty(apkChannel)) {
            map.put("apk_channel", apkChannel);
            event.addProp("apk_channel", apkChannel);
        }

        // The Agnes event is sent first and the log line is written next; the MobclickAgent report
        // follows last with the parallel map.
        TrackerContext.getInstance().reportEvent(event);
        reportAgnesEvent(eventId);
        MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId, map);
    }

    /**
     * 新闻点击
     *
     * @param eventId   事件id
     * @param vendor    新闻源
     * @param category  新闻的分类
     * @param newType   新闻类型，为0时不上报
     * @param fromWhich 来源页面：1 搜索，2 视频，其他为新闻
     */
    public void reportNewsClick(String eventId, String vendor, String category, int newType, int fromWhich) {
        // Passes a null url, so the url property is never added on this path.
        reportNewsClickDetail(eventId, vendor, category, null, newType, fromWhich);

    }

    /**
     * 新闻点击
     *
     * @param eventId   事件id
     * @param vendor    新闻源
     * @param category  新闻的分类
     * @param url       新闻链接，可为null
     * @param newType   新闻类型，为0时不上报
     * @param fromWhich 来源页面：1 搜索，2 视频，其他为新闻
     */
    public void reportNewsClickDetail(String eventId, String vendor, String category, String url, int newType, int fromWhich) {
        HashMap<String, String> map = new HashMap<>();
        Event event = AgnesTracker.getInstance().createWidgetEvent(eventId, AgnesTracker.EventNames.CLICK);
        // Maps the page code to a from_tab value. For example, 1 gives "search" and 2 gives
        // "video"; 0 or any other code gives "news".
        switch (fromWhich) {
            case 1:
                map.put("from_tab", TabValues.TAB_SEARCH);
                event.addProp("from_tab", TabValues.TAB_SEARCH);
                break;
            case 2:
                map.put("from_tab", TabValues.TAB_VIDEO);
                event.addProp("from_tab", TabValues.TAB_VIDEO);
                break;
            default:
                map.put("from_tab", TabValues.TAB_NEWS);
                event.addProp("from_tab", TabValues.TAB_NEWS);
                break;
        }
        // Null and empty vendor or category values are omitted rather than sent as empty
        // properties.
        if (!isNullOrEmpty(vendor)) {
            map.put("vendor", vendor);
            event.addProp("vendor", vendor);
        }
        if (!isNullOrEmpty(category)) {
            map.put("category", category);
            event.addProp("category", category);
        }

        if (!isNullOrEmpty(url)) {
            // The url is passed through UrlUtilities.umengMapVlue before being sent to either back
            // end. The Agnes event keys it with Key.Url, while the map uses the string "url".
            map.put("url", UrlUtilities.umengMapVlue(url));
            event.addProp(Key.Url, UrlUtilities.umengMapVlue(url));
        }
        Log.i(TAG, "newType=" + newType);
        // A newType of 0 is not reported. Any other value is sent as decimal text, so 3 becomes
        // "3".
        if (newType != 0) {
            map.put("new_type", newType + "");
            event.addProp("new_type", newType + "");
        }
        if (!TextUtils.isEmpty(apkChannel)) {
            map.put("apk_channel", apkChannel);
            event.addProp("apk_channel", apkChannel);
        }
        map.put("netstate", NetworkUtil.getNetworkType());
        event.addProp("netstate", NetworkUtil.getNetworkType());
        Log.i(TAG, "send " + eventId + " event to agnes,event=" + event);
        TrackerContext.getInstance().reportEvent(event);
        reportAgnesEvent(eventId);
        MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId, map);
    }

    /**
     * Returns true for null and for zero-length strings; all other strings, including
     * whitespace-only ones, return false.
     */
    public boolean isNullOrEmpty(String str) {
        return str == null || TextUtils.isEmpty(str);
    }


    /**
     * Sends one expose event that carries the accumulated count, rather than one event per
     * exposure.
     */
    public void reportNewsExpose() {
        if (newsExposeCount > 0) {
            LogUtil.i.alwaysPrint(TAG, "report show news count " + newsExposeCount);
            HashMap<String, String> map = new HashMap<>();
            map.put("exposeCount", "" + newsExposeCount);
            Event event = AgnesTracker.getInstance().createWidgetEvent(EventNames.EVENT_SHOW_NEWS, AgnesTracker.EventNames.EXPOSE);
            event.addProp("exposeCount", "" + newsExposeCount);
            TrackerContext.getInstance().reportEvent(event);
            reportAgnesEvent(EventNames.EVENT_SHOW_NEWS);
            MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), EventNames.EVENT_SHOW_NEWS, map);

        }
        // The reset sits outside the if, so a zero or negative count is also cleared to 0, without
        // sending a report.
        newsExposeCount = 0;
    }

    /**
     * Writes only a log line with the current time and the event id; nothing is sent from here.
     */
    public void reportAgnesEvent(String eventId) {
        Log.i(TAG, "time:" + System.currentTimeMillis() + ", Agnes report event=" + eventId);
    }

    /**
     * The action string is attached to both reports, with EXPOSE as the Agnes operator type.
     */
    public void reportShortVideoRefresh(String action) {
        LogUtil.i.alwaysPrint(TAG, "report short video refresh");
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        Event event = AgnesTracker.getInstance().createWidgetEvent(EventNames.EVENT_MICROVIDEO_LIST_REFRESH, AgnesTracker.EventNames.EXPOSE);
        event.addProp("action", action);
        TrackerContext.getInstance().reportEvent(event);
        reportAgnesEvent(EventNames.EVENT_MICROVIDEO_LIST_REFRESH);
        MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), EventNames.EVENT_MICROVIDEO_LIST_REFRESH, map);
    }

    /**
     * Carries no properties, so it uses the MobclickAgent overload that takes no map.
     */
    public void reportShortVideoClick() {
        LogUtil.i.alwaysPrint(TAG, "report short video click");
        Event event = AgnesTracker.getInstance().createWidgetEvent(EventNames.EVENT_MICROVIDEO_LIST_CLICK, AgnesTracker.EventNames.CLICK);
        TrackerContext.getInstance().reportEvent(event);
        reportAgnesEvent(EventNames.EVENT_MICROVIDEO_LIST_CLICK);
        MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), EventNames.EVENT_MICROVIDEO_LIST_CLICK);
    }

    /**
     * Here MobclickAgent is called before the Agnes event is built. The Agnes event uses REFRESH
     * as its operator type, and count is sent as decimal text.
     */
    public void reportMicroVideoGetNews(final String action, final int count) {
        HashMap<String, String> map = new HashMap<>();
        map.put("count", String.valueOf(count));
        map.put("netstate", NetworkUtil.getNetworkType());
        map.put("action", action);
        MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), EventNames.EVENT_MICROVIDEO_GETNEWS, map);

        Event event = AgnesTracker.getInstance().createWidgetEvent(EventNames.EVENT_MICROVIDEO_GETNEWS, AgnesTracker.EventNames.REFRESH);
        event.addProp("count", String.valueOf(count));
        event.addProp("netstate", NetworkUtil.getNetworkType());
        event.addProp("action", action);
        TrackerContext.getInstance().reportEvent(event);
        reportAgnesEvent(EventNames.EVENT_MICROVIDEO_GETNEWS);
    }

    /**
     * Collects the pairs into a map and reports them with an empty operator type. If two params
     * share a key, the later value replaces the earlier one. With no params, only netstate is
     * sent.
     */
    public void reportEventParams(String eventId, ReportParam... reportParams) {
        HashMap<String, String> map = new HashMap<>();
        for (ReportParam param : reportParams) {
            map.put(param.key, param.value);
        }
        reportEventWithProps(eventId, map, "");
    }


    /**
     * @param eventId      事件id
     * @param props        要上报的属性
     * @param operatorType agnes规定的事件，见AgnesTracker.EventNames
     */
    public void reportEventWithProps(String eventId, final HashMap<String, String> props, String operatorType) {
        // Both reports get netstate first, followed by every entry of props. A null props sends
        // netstate alone.
        HashMap<String, String> map = new HashMap<>();

        Event event = AgnesTracker.getInstance().createWidgetEvent(eventId, operatorType);
        map.put("netstate", NetworkUtil.getNetworkType());
        event.addProp("netstate", NetworkUtil.getNetworkType());

        if (props != null) {
            // putAll runs after netstate is added, so a caller-supplied netstate entry replaces
            // the measured one in the MobclickAgent map.
            map.putAll(props);
        }
        MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId, map);

        if (props != null) {
            for (Map.Entry<String, String> p : props.entrySet()) {
                event.addProp(p.getKey(), p.getValue());
            }
        }
        reportAgnesEvent(eventId);
        TrackerContext.getInstance().reportEvent(event);
    }

    /**
     * A topicId of -1 means no topic. In that case the Agnes event gets no topicid, and
     * MobclickAgent is called without a map. Any other id, such as 42, is sent as "42" to both
     * back ends.
     */
    public void reportTopicEvent(final int topicId, String eventId, String agnesEvent) {
        HashMap<String, String> map = new HashMap<>();
        map.put("topicid", String.valueOf(topicId));
        Event event = AgnesTracker.getInstance().createWidgetEvent(eventId, agnesEvent);
        if (topicId != -1) {
            event.addProp("topicid", String.valueOf(topicId));
        }
        TrackerContext.getInstance().reportEvent(event);
        reportAgnesEvent(eventId);

        if (topicId != -1) {
            MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId, map);
        } else {
            MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId);
        }
    }

    /**
     * A topic event of the topic PK pages, whose topic ids come as strings.
     */
    public void onEvent(String topicId, String eventId, String agnesEvent) {
        HashMap<String, String> map = new HashMap<>();
        map.put("topicid", topicId);
        Event event = AgnesTracker.getInstance().createWidgetEvent(eventId, agnesEvent);
        event.addProp("topicid", topicId);
        TrackerContext.getInstance().reportEvent(event);
        reportAgnesEvent(eventId);
        MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId, map);
    }

    /**
     * Sends the events queued in the tracker now.
     */
    public void flush() {
        TrackerContext.getInstance().sendMessage();
    }

    /**
     * The action argument is used both as the Agnes operator type and as the action property. A
     * null type is left out of both reports; the Agnes event keys it with Key.Type, while the map
     * uses "type".
     */
    public void reportVendorEvent(String eventId, String action, String vendor, String fromTab, final String type) {
        Event event = AgnesTracker.getInstance().createWidgetEvent(eventId, action);
        event.addProp("from_tab", fromTab);
        event.addProp("vendor", vendor);
        event.addProp("action", action);
        if (type != null) {
            event.addProp(Key.Type, type);
        }
        TrackerContext.getInstance().reportEvent(event);
        final HashMap<String, String> map = new HashMap<>();
        map.put("from_tab", fromTab);
        map.put("vendor", vendor);
        map.put("action", action);
        if (type != null) {
            map.put("type", type);
        }
        MobclickAgent.onEvent(ApplicationStatus.getApplicationContext(), eventId, map);
        reportAgnesEvent(eventId);
    }

    /**
     * Event id strings that callers pass as eventId; reportNewsExpose and the short-video methods
     * use them directly.
     */
    public static class EventNames {
        public static final String EVENT_FEEDSLIST_AD_REQ = "w_feedslist_ad_req";
        public static final String EVENT_FEEDSLIST_AD_SUCC = "w_feedslist_ad_succ";
        public static final String EVENT_FEEDSLIST_AD_CLICK = "w_feedslist_ad_click";
        public static final String EVENT_REFRESH = "w_refresh";                 // 事件名称:用户刷新新闻列表事件
        public static final String EVENT_SWITCH = "w_switch";                 // 事件名称:  切换频道
        public static final String EVENT_MANAGE_CHANNEL = "w_managechannel";    // 事件名称:     管理频道
        public static final String EVENT_NEWS_CLICK = "w_news_click";           // 事件名称:      新闻点击
        public static final String EVENT_SHOW_NEWS = "w_show_news";           // 事件名称:       新闻显示
        public static final String EVENT_UPDATE_INSTALL_DATA_FREE_EXPOSE = "w_update_installdatafree_expose";           // 事件名称:    流量装机安装曝光
        public static final String EVENT_UPDATE_INSTALL_DATA_FREE_CLICK = "w_update_installdatafree_click";        // 事件名称:            流量装机安装点击
        public static final String EVENT_UPDATE_INSTALL_EXPOSE = "w_update_install_expose";
        public static final String EVENT_UPDATE_INSTALL_CLICK = "w_update_install_click";
        public static final String EVENT_MICROVIDEO_LIST_CLICK = "w_microvideo_list_click";    // 事件名称:      微视列表点击
        public static final String EVENT_MICROVIDEO_LIST_REFRESH = "w_microvideo_list_refresh";          // 事件名称:       微视刷新
        public static final String EVENT_MICROVIDEO_GETNEWS = "w_microvideo_getnews";        // 事件名称:       微视获取内取
        public static final String EVENT_LIST_SEARCHBAR_CLICK = "w_list_searchbar_click";              // 事件名称:    搜索点击
        public static final String EVENT_SEARCHCENTER_EXPOSE = "w_searchcenter_expose";     // 事件名称:               搜索引导曝光
        public static final String EVENT_SEARCHCENTER_RESULT = "w_searchcenter_result";// 事件名称:        搜索
        public static final String EVENT_SEARCHCENTER_RECOMMEND_CLICK = "w_searchcenter_recommend_click";   // 事件名称: 点击重新区分搜索
        public static final String EVENT_NEWS_FLOW_TIPS_REQUEST = "w_news_flow_tips_request";
        // 频道新闻话题插入曝光数
        public static final String EVENT_LIST_PK_EXPOSE = "w_list_pk_expose";
        // 频道新闻话题插入点击数
        public static final String EVENT_LIST_PK_CLICK = "w_list_pk_click";
        // 频道新闻话题插入滑动数
        public static final String EVENT_LIST_PK_SLIDE = "w_list_pk_slide";
        // 新闻话题详细页面曝光数
        public static final String EVENT_PKDETAIL_EXPOSE = "w_pkdetail_expose";
        // 新闻话题详细页面新闻点击数
        public static final String EVENT_PKDETAIL_CARD_NEWS_CLICK = "w_pkdetail_card_news_click";
        // 新闻话题详细页面更多新闻点击数
        public static final String EVENT_PKDETAIL_CARD_MORENEWS_CLICK = "w_pkdetail_card_morenews_click";
        // 新闻话题详细页面投票点击数
        public static final String EVENT_PKDETAIL_CARD_VOTE_CLICK = "w_pkdetail_card_vote_click";
        // 新闻话题详细页面历史话题点击数
        public static final String EVENT_PKDETAIL_BUTTON_HISTORY_CLICK = "w_pkdetail_button_hidtory_click";

    }

    /**
     * The from_tab values that reportNewsClickDetail selects from its fromWhich argument.
     */
    public static class TabValues {
        public static final String TAB_NEWS = "news";
        public static final String TAB_VIDEO = "video";
        public static final String TAB_SEARCH = "search";
    }

    public static class ListStyles {
        public static final int STYLE_1 = 1;
        public static final int STYLE_2 = 2;
        public static final int STYLE_3 = 3;
        public static final int STYLE_4 = 4;
    }

    public static class ReportScenes {
        public static final int SCENE_1 = 1;
        public static final int SCENE_2 = 2;
    }
}
