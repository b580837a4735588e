/*
 * Holds one Followable, given at construction, in a public mutable field.
 */
package com.alvonix.calendar.module.follow;

import com.alvonix.calendar.data.follow.Followable;

public class FollowChangeEvent {
    public Followable followable;

    public FollowChangeEvent(Followable followable) {
        this.followable = followable;
    }
}
