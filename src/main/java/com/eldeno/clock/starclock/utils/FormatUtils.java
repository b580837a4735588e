/*
 * Holds a division helper that guards against a zero divisor, where float division would give
 * Infinity or NaN.
 */
package com.eldeno.clock.starclock.utils;

public class FormatUtils {
    /**
     * a / b as a float; 0 when b is 0.
     */
    public static float ratio(int a, int b) {
        if (b == 0) {
            return 0;
        }
        return (float) a / b;
    }
}
