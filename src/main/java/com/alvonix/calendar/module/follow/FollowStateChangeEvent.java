/*
 * Wraps one Followable in a public field; the constructor stores the given reference unchanged.
 */
package com.alvonix.calendar.module.follow;

import com.alvonix.calendar.data.follow.Followable;

public class FollowStateChangeEvent {
    public Followable followable;

    public FollowStateChangeEvent(Followable followable) {
        this.followable = followable;
    }
}
