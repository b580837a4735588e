/*
 * Callback reporting preload success with an int type; it declares no failure method.
 */
package com.alvonix.calendar.module.calendar;

public interface PreLoadCallback {

    void loadSuccess(int type);
}
