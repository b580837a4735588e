/*
 * Picks one comma-separated entry from a user's picture string.
 */
package com.alvonix.calendar.module.account;

import android.support.annotation.IntRange;

import com.alvonix.calendar.data.account.User;

public class AvatarUrlHelper {

    public static final int PICTURE_INDEX_0 = 0;
    public static final int PICTURE_INDEX_1 = 1;
    public static final int PICTURE_INDEX_2 = 2;
    public static final int PICTURE_INDEX_3 = 3;

    /**
     * An out-of-range index returns "" after printing the trace; split drops trailing empties, so
     * "a,," at index 1 also gives "".
     */
    public static String getPictureSegment(User user, @IntRange(from = 0, to = 3) int index){
        String[] segments = user.getPicture().split(",");
        String segment = "";
        try {
            segment = segments[index];
        }catch (ArrayIndexOutOfBoundsException  e){
            e.printStackTrace();
        }
        return segment;
    }

}
