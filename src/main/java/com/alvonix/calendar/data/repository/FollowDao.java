package com.alvonix.calendar.data.repository;

import com.alvonix.calendar.data.follow.Followable;

import org.litepal.LitePal;


/**
 * Reads and writes the followables over LitePal; a followable is kept once per follow id and
 * category.
 */
public class FollowDao {

    private FollowDao() {
    }

    /** Saves the followable, over the stored one of the same follow id and category. */
    public static boolean saveFollowable(Followable followable) {
        return followable.saveOrUpdate("followid = ? and categoryid = ?",
                String.valueOf(followable.getFollowId()), String.valueOf(followable.getCategoryId()));
    }

    public static boolean insert(Followable followable) {
        return saveFollowable(followable);
    }

    /** The stored followable of the follow id and category, or null. */
    public static Followable findFollowable(int followId, int categoryId) {
        return LitePal.where("followid = ? and categoryid = ?", String.valueOf(followId),
                String.valueOf(categoryId)).findFirst(Followable.class);
    }
}
