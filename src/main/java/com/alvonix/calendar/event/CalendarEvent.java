/*
 * Carries one result code, FAILED 1001 or SUCCESS 1002; the field accepts any int.
 */
package com.alvonix.calendar.event;

public class CalendarEvent {

    public static final int FAILED = 1001;
    public static final int SUCCESS = 1002;

    public CalendarEvent(int result){
        this.result = result;
    }

    public int result;
}
