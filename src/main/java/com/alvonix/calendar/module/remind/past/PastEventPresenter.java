/*
 * Loads past events for PastEventListActivity through a fresh EventLoadHelper per request and
 * hands the result back via showEvents. A detached flag, set by detach, turns every later callback
 * into a no-op, so results that arrive after the activity is destroyed are ignored.
 */
package com.alvonix.calendar.module.remind.past;

import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.loader.EventLoadHelper;
import com.alvonix.calendar.module.base.BasePresenter;

import java.util.List;

public class PastEventPresenter extends BasePresenter<PastEventListActivity> {
    /**
     * Never reset to false, so a presenter cannot be reused after detach.
     */
    private boolean detached;

    public void loadEvents(int type) {
        EventLoadHelper helper = new EventLoadHelper();
        helper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> events) {
                if (!detached) {
                    // Empty lists are passed on as null; showEvents turns null back into an empty
                    // list.
                    if (events != null && events.size() > 0) {
                        getView().showEvents(events);
                    } else {
                        getView().showEvents(null);
                    }
                }
            }
        });
        // Type 0 calls the loader with true and three extra ints; the other types pass false with
        // the type itself. Any other type starts no load, so the listener never fires.
        switch (type) {
            case 0:
                helper.loadEventsFromEpoch(true, 0, 7, 13);
                break;
            case 1:
                helper.loadEventsFromEpoch(false, 1);
                break;
            case 3:
                helper.loadEventsFromEpoch(false, 3);
                break;
            case 4:
                helper.loadEventsFromEpoch(false, 4);
                break;
        }
    }

    public void loadAllEvents() {
        EventLoadHelper helper = new EventLoadHelper();
        helper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> events) {
                if (!detached) {
                    if (events != null && events.size() > 0) {
                        getView().showEvents(events);
                    } else {
                        getView().showEvents(null);
                    }
                }
            }
        });
        // The activity uses this for type 1 instead of loadEvents(1).
        helper.loadCompletedEvents();
    }

    public void detach() {
        detached = true;
    }
}
