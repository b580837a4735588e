/*
 * Builds comma-separated lists of ? placeholders so that values in SQL IN clauses are bound as
 * arguments.
 */
package cn.com.xy.sms.sdk.db.entity;

public class SqlUtils {

    /** "?,?,?" for count 3: one bound argument per value. */
    public static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        // A count of zero or less gives an empty string.
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * Returns the same result as placeholders.
     */
    public static String getPlaceholders(int count) {
        return placeholders(count);
    }
}
