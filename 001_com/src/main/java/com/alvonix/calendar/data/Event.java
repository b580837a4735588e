package com.alvonix.calendar.data;

/**
 * A reminder, schedule, todo, birthday, anniversary, countdown or followed show, stored by LitePal.
 */
public class Event extends org.litepal.crud.LitePalSupport {
public static final class AlarmFlags {
    }
}
