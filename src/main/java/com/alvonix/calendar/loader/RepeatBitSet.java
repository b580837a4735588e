package com.alvonix.calendar.loader;

import android.content.Context;

import java.util.Calendar;
import java.util.HashSet;

/**
 * Weekly repeat mask with bit 0 for Monday through bit 6 for Sunday. NEVER (-3) is a sentinel
 * stored in the same int.
 */
public final class RepeatBitSet {
    private static final String TAG = "testTime";
    public static final int MASK_LOW_THREE = 0x7;
    public static final int ALL_DAYS = 0b1111111;
    public static final int NO_DAYS = 0b0000000;
    public static final int WEEKDAYS = 0b0011111;
    public static final int MASK_LOW_SIX = 0x3F;
    public static final int VALUE_MINUS_ONE = -1;
    public static final int VALUE_MINUS_TWO = -2;
    public static final int NEVER = -3;
    public static final int VALUE_MINUS_FOUR = -4;

    // One bit for each day.
    private int bits;

    /**
     * Give the index describing a day of the week
     * 0 = Monday
     * 1 = Tuesday
     * 2 = Wednesday
     * 3 = Thursday
     * 4 = Friday
     * 5 = Saturday
     * 6 = Sunday
     *
     * @param day as defined by {@link Calendar}
     * @return A value from 0 to 6 with 0 signifying Monday,
     * and 6 signifying Sunday.
     */
    private static int toBitIndex(int day) {
        // Calendar numbers Sunday 1 to Saturday 7. MONDAY 2 gives (2+5)%7 = 0, and SUNDAY 1 gives
        // 6.
        return (day + 5) % 7;
    }

    /**
     * Give the day of the week denoted by the following index.
     * Inverse operation of {@link #toBitIndex(int)}.
     *
     * @param bitIndex
     * @return the corresponding calendar day.
     */
    public static int toDayOfWeek(int bitIndex) {
        // Index 0 gives 1%7+1 = 2 (MONDAY), and index 6 gives 7%7+1 = 1 (SUNDAY).
        return (bitIndex + 1) % 7 + 1;
    }

    public RepeatBitSet(int bits) {
        this.bits = bits;
    }

    public String format(Context context, boolean longFormat) {
        return formatWith(context, longFormat, false);
    }

    public String formatAbbreviated(Context context) {
        return formatWith(context, false, true);
    }

    private String formatWith(Context context, boolean longFormat, boolean abbreviated) {
        final StringBuilder result = new StringBuilder();
        return "";
    }

    /**
     * Sets whether or not the course should recur on the given day.
     * Set day based on cal#get(DAY_OF_WEEK)
     */
    public void setDays(boolean value, int... days) {
        for (int day : days) {
            setBit(toBitIndex(day), value);
        }
    }

    /**
     * Set day based on cal#get(DAY_OF_WEEK)
     */
    public void setDay(boolean value, int day) {
        setBit(toBitIndex(day), value);
    }

    private boolean isDaySet(int dayIndex) {
        // Indices stay within 0..6, so the tested bit is never the sign bit, and > 0 behaves like
        // != 0.
        return (bits & (1 << dayIndex)) > 0;
    }

    private void setBit(int bitIndex, boolean set) {
        if (set) {
            bits |= (1 << bitIndex);
        } else {
            bits &= ~(1 << bitIndex);
        }
    }

    public void setBits(int bits) {
        this.bits = bits;
    }

    public int getBits() {
        return bits;
    }

    /**
     * Returns Calendar DAY_OF_WEEK values, read from bits 0..6 only.
     */
    public HashSet<Integer> getDays() {
        HashSet<Integer> days = new HashSet<Integer>();
        for (int i = 0; i < 7; i++) {
            if (isDaySet(i)) {
                days.add(toDayOfWeek(i));
            }
        }
        return days;
    }

    /**
     * 是否重复
     *
     * @return
     */
    public boolean isRepeating() {
        // NEVER is -3, whose two's complement sets every day bit except bit 1, so this check must
        // come before any day is read.
        return bits != NEVER;
    }

    /**
     * Counts back from the day before the supplied date
     * to the closest earlier day in this set.
     *
     * @param calendar date to start counting from
     * @return number of days back, 8 if no day is set,
     * or -1 if this set does not repeat.
     */
    public int daysUntilNext(Calendar calendar) {
        // Checked first because NEVER's bit pattern would otherwise match days in the loop below.
        if (!isRepeating() || isNever()) {
            return VALUE_MINUS_ONE;
        }

        int today = toBitIndex(calendar.get(Calendar.DAY_OF_WEEK));
        int d;
        // Example: today is Wednesday (index 2) and only Monday is set, so d stops at -2 and 2 is
        // returned. If only today is set, d = -7 wraps back to today and 7 is returned. With no
        // match, d ends at -8.
        for (d = VALUE_MINUS_ONE; d >= -7; d--) {
            int day = today + d;
            // today + d is never below -7, so a single +7 wrap is enough.
            if (day < 0) {
                day += 7;
            }
            if (isDaySet(day)) {
                break;
            }
        }
        return d * -1;
    }

    /**
     * 是否从不重复
     * @return
     */

    public boolean isNever() {
        return bits == NEVER;
    }

    /**
     * Clears all days.
     */
    public void clearDays() {
        this.bits = NO_DAYS;
    }


    @Override
    public String toString() {
        return "DaysOfWeek{" +
                "mBitSet=" + bits +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof RepeatBitSet) {
            RepeatBitSet that = (RepeatBitSet) object;
            return bits == that.bits;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // This agrees with equals, which compares only bits.
        return Integer.valueOf(bits).hashCode();
    }
}
