/*
 * Builds the recommendation page for a numeric type, and MainStarPage passes a tab's category id
 * as that type. Each page constructor inflates its layout and runs bindUI at once, so a returned
 * page already has its views. Nothing here caches the page or sets its arguments; the caller does
 * both.
 */
package com.alvonix.calendar.module.calendar.recommend;

import android.app.Activity;
import android.view.ViewGroup;

import com.alvonix.calendar.module.calendar.recommend.page.CategoryStarPage;
import com.alvonix.calendar.module.calendar.recommend.page.CategoryTvPage;
import com.alvonix.calendar.module.calendar.recommend.page.MainStarPage;
import com.alvonix.calendar.module.calendar.recommend.page.RecommendPage;
import com.alvonix.calendar.module.calendar.recommend.page.RecommendPageAFollow;
import com.alvonix.calendar.module.calendar.recommend.page.RecommendPageEFollow;

public class RecommendPageFactory {
    /**
     * Types 1 to 5 each map to their own page class below, while the five larger ids all share
     * CategoryStarPage.
     */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_MAIN_STAR = 2;
    public static final int TYPE_MOVIE_LIST = 3;
    public static final int TYPE_SECTION_4 = 4;
    public static final int TYPE_SECTION_5 = 5;
    public static final int TYPE_GENERIC_1 = 22396;
    public static final int TYPE_GENERIC_2 = 22430;
    public static final int TYPE_GENERIC_3 = 22433;
    public static final int TYPE_GENERIC_4 = 22494;
    public static final int TYPE_GENERIC_5 = 22600;

    // Returns null for an unknown type.
    public static BaseRecommendPage create(int type, Activity activity, ViewGroup container) {
        BaseRecommendPage page = null;
        switch (type) {
            case TYPE_HOME:
                page = new RecommendPage(activity, container);
                break;
            case TYPE_MAIN_STAR:
                page = new MainStarPage(activity, container);
                break;
            case TYPE_MOVIE_LIST:
                page = new RecommendPageAFollow(activity, container);
                break;
            case TYPE_SECTION_4:
                page = new CategoryTvPage(activity, container);
                break;
            case TYPE_SECTION_5:
                page = new RecommendPageEFollow(activity, container);
                break;
            // Fall-through: any of these five ids, for example 22433, reaches the same
            // constructor, so these pages differ only by the category id the caller puts in the
            // page's bundle under CATEGORY_ID_KEY.
            case TYPE_GENERIC_1:
            case TYPE_GENERIC_2:
            case TYPE_GENERIC_3:
            case TYPE_GENERIC_4:
            case TYPE_GENERIC_5:
                page = new CategoryStarPage(activity, container);
                break;
        }

        return page;
    }
}
