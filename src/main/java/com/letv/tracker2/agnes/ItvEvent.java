package com.letv.tracker2.agnes;

import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.msg.bean.Version;

/**
 * An interval event: built like an Event, but reported as MsgType.ItvEvent, so that it is added
 * to the batch file of its interval and sent with that batch.
 */
public class ItvEvent extends Event {
    ItvEvent(String appId, String appRunId, Version appVer, EventType type) {
        super(appId, appRunId, appVer, type);
    }

    ItvEvent(String appId, String appRunId, Version appVer, String id) {
        super(appId, appRunId, appVer, id);
    }

    ItvEvent(String appId, String appRunId, Version appVer, String widgetId, EventType type) {
        super(appId, appRunId, appVer, widgetId, type);
    }

    ItvEvent(String appId, String appRunId, Version appVer, String widgetId, String id) {
        super(appId, appRunId, appVer, widgetId, id);
    }
}
