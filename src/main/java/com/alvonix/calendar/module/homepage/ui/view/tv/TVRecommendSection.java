/*
 * Reuses the recommendation grid unchanged and overrides only open, so a tap starts the TV page
 * with the item's tag and category ids and the resource name.
 */
package com.alvonix.calendar.module.homepage.ui.view.tv;

import android.app.Activity;

import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.module.homepage.ui.TvPageActivity;
import com.alvonix.calendar.module.homepage.ui.view.MovieRecommendSection;

/**
 * "You may also like" on a TV page: a tap opens the recommended show's page.
 */
public class TVRecommendSection extends MovieRecommendSection {

    public TVRecommendSection(Activity activity) {
        super(activity);
    }

    @Override
    protected void open(ResourceItem item) {
        TvPageActivity.start(activity, item.getTagId(), item.getCategoryId(), resource.getResourceName());
    }
}
