/*
 * Records one user action as a report message. A constructor fixes the app id, run id, version,
 * event id (from an EventType or a custom string), an optional widget id and a creation timestamp.
 * Setters then fill in the result, the push id and a string property map, and bldMsg turns
 * everything into an EventRequest protobuf. setOperationMethod, setTriggerSource and both addProp
 * overloads all write to the same map, so a later write to the same key wins. bldMsg empties that
 * map after copying it, so properties must be added before the build. A second build carries only
 * the app_version and app_run_id entries.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker2.enums.EventResult;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.Operation;
import com.letv.tracker2.enums.TriggerSourceType;
import com.letv.tracker2.log.TrackerLog;
import com.letv.tracker2.msg.bean.Version;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 事件，用于统计用户发生的某个行为。
 */
public class Event extends RptMsg {
    private static final String TAG = "AgnesTracker_Event";
    private String appId;
    private String id;
    private String widgetId;

    /**
     * Milliseconds since the epoch, taken once in the constructor. bldMsg sends it as the current
     * time, so it marks when the Event was created, not when it was built.
     */
    private long timestamp;
    private Version appVer;
    private EventResult result;
    private String appRunId;
    /**
     * addProp never stores a null value here: a null value becomes an empty string.
     */
    private Map<String, String> props = new HashMap<String, String>();

    private int msglen = 0;
    private String pushId;

    /**
     * 根据事件类型创建Event对象
     *
     * @param type  内置事件
     */
    Event(String appId, String appRunId, Version appVer, EventType type) {
        this.appId = appId;
        this.appVer = appVer;
        // The event id comes from the built-in type, so a null type throws NullPointerException at
        // this point.
        this.id = type.getEventId();
        this.timestamp = System.currentTimeMillis();
        this.appRunId = appRunId;
    }

    /**
     * 根据自定义事件ID创建Event对象
     *
     * @param id    自定义事件Id
     */
    Event(String appId, String appRunId, Version appVer, String id) {
        this.appId = appId;
        this.appVer = appVer;
        this.id = id;
        this.timestamp = System.currentTimeMillis();
        this.appRunId = appRunId;
    }

    /**
     * 根据部件事件类型创建Event对象
     *
     * @param type     内置事件
     */
    Event(String appId, String appRunId, Version appVer, String widgetId, EventType type) {
        this.appId = appId;
        this.appVer = appVer;
        this.widgetId = widgetId;
        this.id = type.getEventId();
        this.timestamp = System.currentTimeMillis();
        this.appRunId = appRunId;
    }

    /**
     * 根据部件自定义事件ID创建Event对象
     *
     * @param appId    application id
     * @param appVer   application version
     * @param widgetId 部件id
     * @param id       自定义事件id
     */
    Event(String appId, String appRunId, Version appVer, String widgetId, String id) {
        this.appId = appId;
        this.appVer = appVer;
        this.widgetId = widgetId;
        this.id = id;
        this.timestamp = System.currentTimeMillis();
        this.appRunId = appRunId;
    }

    /**
     * 事件的时间戳(毫秒)
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 事件的id
     */
    public String getId() {
        return id;
    }

    /**
     * event实例绑定的app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 事件绑定的app版本号
     */
    public String getAppVersion() {
        // Null when the Version lacks its required fields, in which case bldMsg leaves out the
        // app_version property rather than sending an incomplete string.
        return appVer.hasRequiredFields() ? appVer.toString() : null;
    }

    /**
     * 事件绑定的部件id
     */
    public String getWidgetId() {
        return widgetId;
    }

    /**
     * 设置用于Push跟踪的PushId
     */
    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * 获取Push跟踪的PushId
     */
    public String getPushId() {
        return pushId;
    }

    /**
     * 设置事件的执行结果
     */
    public void setResult(EventResult result) {
        this.result = result;
    }

    /**
     * 获取事件的执行结果
     */
    public String getResult() {
        // Returns the enum's id so bldMsg can send it as a string. It stays null until setResult
        // is called with a non-null value.
        return (result != null ? result.getId() : null);
    }

    /**
     * 设置事件的操作方法<br>
     * 作为特殊属性 op 的值
     */
    public void setOperationMethod(Operation method) {
        // Stored in the shared property map, so it travels as an ordinary property named op.
        // Calling it again replaces the earlier value.
        props.put("op", method.getId());
    }

    /**
     * 设置事件的触发方式<br>
     * 作为特殊属性 agnes_triggersource 的值
     */
    public void setTriggerSource(TriggerSourceType source) {
        props.put("agnes_triggersource", source.getId());
    }

    /**
     * 添加一个事件的属性
     *
     * @param key   属性键
     * @param value 属性值
     */
    public void addProp(String key, String value) {
        // Keys that Key.isExsited accepts are stored under an ERR: prefix rather than their own
        // name. For example, a recognised key x with a null value is stored as ERR:x mapped to "".
        // A free-form string therefore never lands in the slot of a Key constant; only the Key
        // overload writes those slots.
        if (!Key.isExsited(key)) {
            props.put(key, value == null ? "" : value);
        } else {
            props.put("ERR:" + key, value == null ? "" : value);
        }
    }

    /**
     * 添加一个事件的属性
     *
     * @param key   属性键
     * @param value 属性值
     */
    public void addProp(Key key, String value) {
        // No existence check is needed here, because the key is already one of the Key values; it
        // is stored under its id.
        props.put(key.getKeyId(), value == null ? "" : value);
    }

    /**
     * 获取事件的所有属性
     */
    public Map<String, String> getProps() {
        // Returns the live map, not a copy, so changes made by the caller affect what bldMsg
        // sends.
        return props;
    }


    @Override
    public Object bldMsg() {
        EventRequestProto.EventRequest event = null;
        EventRequestProto.EventRequest.Builder builder = null;
        try {
            builder = EventRequestProto.EventRequest.newBuilder();
            builder.setCurrentTime(timestamp);
            builder.setEventId(id);
            builder.setAppId(appId);
            // The start id and hardware type are read from shared state at build time and are not
            // stored on the Event, so they reflect the values current when bldMsg runs.
            String startId = RequestBuilder.getStartId();
            String hardwareType = TrackerContext.getInstance().getHardwareType();
            builder.setStartId(startId);
            builder.setHardwareType(hardwareType);
            // Optional fields are set only when present, because generated protobuf setters throw
            // on null.
            if (widgetId != null) builder.setWidgetId(widgetId);
            if (pushId != null) builder.setPushId(pushId);
            if (getResult() != null) builder.setResult(getResult());

            // These two entries are written last, so they override any user property with the same
            // name.
            if (getAppVersion() != null) props.put("app_version", getAppVersion());
            props.put("app_run_id", appRunId);
            for (Entry<String, String> entry : props.entrySet()) {
                CommonMsgProto.CommonMsg.Property.Builder b = CommonMsgProto.CommonMsg.Property.newBuilder();
                b.setKey(entry.getKey());
                b.setValue(entry.getValue());
                builder.addProps(b);
            }
            // Clearing after the copy means a repeated bldMsg call loses the user properties; only
            // the two appended entries come back.
            props.clear();
            event = builder.build();
        } catch (Exception e) {
            TrackerLog.logError(TAG, "", "Failed to build event request", e);
        }
        return event;
    }

}
