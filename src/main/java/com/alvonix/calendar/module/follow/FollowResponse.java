/*
 * Wraps one int follow status, with named constants from -1 to 3, and declares an empty annotation
 * kept in class files.
 */
package com.alvonix.calendar.module.follow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FollowResponse {
    public static final int INVALID = -1;
    public static final int NOT_FOLLOWED = 0;
    public static final int FOLLOWED = 1;
    public static final int FOLLOWING = 2;
    public static final int UNFOLLOWING = 3;

    public int status;

    /**
     * Any int is stored; nothing checks it against the constants.
     */
    public FollowResponse(int status) {
        this.status = status;
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface FollowState {
    }
}
