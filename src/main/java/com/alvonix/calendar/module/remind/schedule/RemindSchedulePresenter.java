/*
 * Loads events through EventLoadHelper and pushes them to RemindScheduleActivity through
 * showEvents. A detached flag, set by detach from onDestroy, stops the load callback from touching
 * the view once the activity is gone.
 */
package com.alvonix.calendar.module.remind.schedule;

import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.loader.EventLoadHelper;
import com.alvonix.calendar.module.base.BasePresenter;

import java.util.List;

public class RemindSchedulePresenter extends BasePresenter<RemindScheduleActivity> {
    private boolean detached;

    public void loadEvents() {
        // A new helper is created per call, so each onResume starts its own load.
        EventLoadHelper loadHelper = new EventLoadHelper();
        loadHelper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> events) {
                // Results arriving after the activity is destroyed are ignored
                if (!detached) {
                    // Empty lists are passed on as null; showEvents treats both as no data.
                    if (events != null && events.size() > 0) {
                        getView().showEvents(events);
                    } else {
                        getView().showEvents(null);
                    }
                }
            }
        });
        // The listener is registered before loading starts, so a result delivered at once is still
        // handled.
        loadHelper.loadFutureEvents(true, 0, 7, 13);
    }

    /**
     * One-way: nothing resets the flag, so a detached presenter never updates the view again.
     */
    public void detach() {
        detached = true;
    }
}
