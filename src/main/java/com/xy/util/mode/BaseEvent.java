/*
 * Common base for the parsed event records. It holds the shared timing and text fields, while each
 * subclass holds its own parsed fields, sets c_type in its constructor and implements dealTime to
 * derive c_time, c_endTime and c_remindTime. After dealTime has run, isValid tests the derived
 * start time and onAddToDatabase copies the shared fields into ContentValues under the
 * EventColumns keys. Equality and hashing use body alone, so two events of different subclasses
 * with the same body compare equal.
 */
package com.xy.util.mode;

import android.content.ContentValues;
import android.support.annotation.Keep;

import com.xy.util.db.EventTypes.EventColumns;

import java.io.Serializable;

@Keep
public abstract class BaseEvent implements Serializable {
    /**
     * Codes for title_id. Loan and Travel compare title_id against some of these in dealTime, and
     * Flight compares against the same string values written as literals.
     */
    public static final String CREDIT_CARD_BILL = "01003";
    public static final String REPAY_CARD_REMIND = "01029";
    public static final String LOAN_BILL = "01011";
    public static final String REPAY_LOAD_REMIND = "01030";
    public static final String LOAN_MADE = "01014";
    public static final String FLIGHT = "05001";
    public static final String FLIGHT_REMIND = "05053";
    public static final String FLIGHT_CHECK_IN = "05018";
    public static final String FLIGHT_SEAT = "05020";
    public static final String FLIGHT_ORDER = "05003";
    public static final String FLIGHT_ALTER = "05042";
    public static final String FLIGHT_ADJUST = "05007";
    public static final String TRAIN_PAY_SUCCESS = "05009";
    public static final String TRAIN_SUCCESS = "05014";
    public static final String TRAIN_ALTER = "05037";
    public static final String TRAIN_CHANGE = "05052";
    public static final String TRAIN_ORDER = "05008";
    public static final String BUS = "05033";
    public static final String BUS_REMIND = "05065";
    public static final String HOTEL_ORDER = "05015";
    public static final String HOTEL_PAY_SUCCESS = "05049";
    public static final String TICKET_MOVIE = "15002";
    public static final String TICKET_MOVIE_TAOPIAOPIAO = "14010";
    public static final String TICKET_MOVIE_REMIND = "15001";
    public static final String TRAVEL_PAY_SUCCESS = "05024";
    public static final String TRAVEL_ORDER = "05025";
    public static final String TICKET_EVENT = "15008";

    public int c_id;
    public int c_type;
    public long c_time;
    public long c_remindTime;
    public long c_endTime;
    public String title_id;
    public String detail;
    public String body;

    public abstract void dealTime();

    /**
     * Returns false while c_time is still 0, which is its default before dealTime runs, or when
     * the source timestamp that dealTime copied was never set.
     */
    public boolean isValid(){
        return c_time != 0;
    }

    /**
     * Writes only the shared fields, not any subclass field; c_id goes under the ID key.
     */
    public void onAddToDatabase(ContentValues values){
        values.put(EventColumns.ID,c_id);
        values.put(EventColumns.TYPE,c_type);
        values.put(EventColumns.TIME,c_time);
        values.put(EventColumns.END_TIME,c_endTime);
        values.put(EventColumns.TITLE_ID, title_id);
        values.put(EventColumns.DETAIL,detail);
        values.put(EventColumns.BODY,body);
        values.put(EventColumns.REMIND_TIME,c_remindTime);
    }

    @Override
    public boolean equals(final Object o) {
        // body must be non-null on this object for equals or hashCode to return; the two methods
        // agree because both read only body.
        return o instanceof BaseEvent && body.equals(((BaseEvent)o).body);
    }

    @Override
    public int hashCode() {
        return body.hashCode();
    }
}
