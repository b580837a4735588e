/*
 * Defines the integer event-type codes that each event subclass stores in c_type from its
 * constructor. Also holds the column-name keys that BaseEvent.onAddToDatabase uses when it copies
 * an event into ContentValues.
 */
package com.xy.util.db;

public class EventTypes {
    //事件类型
    public static final int TYPE_TICKET = 6;
    public static final int TYPE_HOTEL = 5;
    public static final int TYPE_TRAVEL = 7;
    public static final int TYPE_VOCAL = 8;
    public static final int TYPE_CREDIT = 0;
    public static final int TYPE_LOAN = 1;
    public static final int TYPE_FLIGHT = 2;
    public static final int TYPE_TRAIN = 3;
    public static final int TYPE_BUS = 4;

    /**
     * Each key matches one shared BaseEvent field of the same or similar name; ID receives c_id.
     */
    public class EventColumns {
        public static final String ID = "_id";
        public static final String TYPE = "c_type";
        public static final String TIME = "c_time";
        public static final String END_TIME = "c_endTime";
        public static final String TITLE_ID = "title_id";
        public static final String DETAIL = "detail";
        public static final String BODY = "body";
        public static final String REMIND_TIME = "c_remindTime";
    }
}
