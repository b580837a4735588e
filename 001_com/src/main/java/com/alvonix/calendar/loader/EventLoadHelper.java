package com.alvonix.calendar.loader;

/**
 * Loads the stored events off the main thread and hands them to its listener on the main thread.
 */
public class EventLoadHelper {
public interface EventLoadedListener {
        void onEventLoaded(java.util.List<com.alvonix.calendar.data.Event> events);
    }
}
