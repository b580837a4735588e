/*
 * Category header entry holding a title and type on an empty LeMediasCollection base.
 */
package com.eldeno.clock.starclock.ui.ringtone;

public class CategoryData extends LeMediasCollection{
    public String mCategoryTitle;

    public int mCategoryType;

    CategoryData(String title, int type) {
        super("", "", false);
        mCategoryTitle = title;
        mCategoryType = type;
    }
}
