/*
 * Has no fields; posting an instance is the whole message.
 */
package com.alvonix.calendar.event;

public class NoteSyncEvent {
}
