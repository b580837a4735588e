/*
 * Reuses the recommendation grid unchanged and overrides only open, so a tap starts the variety
 * page with the item's tag and category ids and this section's resource name.
 */
package com.alvonix.calendar.module.homepage.ui.view.variety;

import android.app.Activity;

import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.module.homepage.ui.VarietyPageActivity;
import com.alvonix.calendar.module.homepage.ui.view.MovieRecommendSection;

/**
 * "You may also like" on a variety show's page: a tap opens the recommended show's page.
 */
public class VarietyRecommendsSection extends MovieRecommendSection {

    public VarietyRecommendsSection(Activity activity) {
        super(activity);
    }

    @Override
    protected void open(ResourceItem item) {
        VarietyPageActivity.start(activity, item.getTagId(), item.getCategoryId(), resource.getResourceName());
    }
}
