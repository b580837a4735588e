/*
 * Bound service whose binder implements the PushService stub; each incoming call becomes one
 * EventTracker event that is sent right away. expose records a push exposure with the action and
 * SDK type. click records a push click with the action and the target. submitToken records a
 * register event whose content is the token. Calls from another process arrive on binder threads,
 * not the main thread.
 */
package com.alvonix.calendar.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.starcalendar.PushService;

/**
 * The calendar's side of PushService, which PushApplication binds (action
 * com.android.REPORT_PUSH_ACTION): each push shown or opened, and the push token, go to the app's
 * tracker.
 */
public class PushReportService extends Service {

    /**
     * Created once per service instance; onBind returns this same stub to every client.
     */
    private final PushService.Stub binder = new PushService.Stub() {
        @Override
        public void expose(String action, String sdk) {
            EventTracker.with(TrackingConstants.pushExp, TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp(TrackingConstants.ParamKeys.actionLowerKey, action)
                    .addProp(TrackingConstants.ParamKeys.pushSdkTypeKey, sdk)
                    .send();
        }

        @Override
        public void click(String action, String customAction) {
            EventTracker.with(TrackingConstants.pushClk, TrackingConstants.EventTypeNames.CLICK)
                    .addProp(TrackingConstants.ParamKeys.actionLowerKey, action)
                    .addProp(TrackingConstants.ParamKeys.TARGET, customAction)
                    .send();
        }

        @Override
        public void submitToken(String token) {
            EventTracker.with(TrackingConstants.pushRegister, TrackingConstants.EventTypeNames.sendEventType)
                    .addProp(TrackingConstants.ParamKeys.CONTENT, token)
                    .send();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
