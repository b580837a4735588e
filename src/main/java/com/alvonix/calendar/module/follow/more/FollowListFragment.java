/*
 * Shows one followed category from a Category object with no request and no paging. The Category
 * arrives as a serializable extra of the Intent stored in the arguments. setupSections picks the
 * section type from the category id: 2 gets a birthday line section plus a star section, 3 movies,
 * 4 TV and 5 varieties, and any other id throws IllegalArgumentException. loadData then fills
 * items from the category's tags, and the list section for that case shares items by reference.
 */
package com.alvonix.calendar.module.follow.more;

import android.content.Intent;
import android.os.Bundle;

import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.module.follow.BirthdayLineSection;
import com.alvonix.calendar.module.follow.MovieSection;
import com.alvonix.calendar.module.follow.StarSection;
import com.alvonix.calendar.module.follow.TVSection;
import com.alvonix.calendar.module.follow.VarietySection;

import java.util.ArrayList;
import java.util.List;

public class FollowListFragment extends AbstractFragment {

    private Category category;

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        Intent intent = bundle.getParcelable("fragment_args");
        // category must be set here before setupSections or loadData read its id.
        category = (Category) intent.getSerializableExtra("category");
        super.initData(savedInstanceState);
    }

    @Override
    protected void setupSections() {
        switch (category.getCategoryId()) {
            case 2:
                BirthdayLineSection birthdayLineSection = new BirthdayLineSection(getActivity());
                birthdayLineSection.setSource("关注列表");
                // Added under a fixed key so loadData can fetch it back with getSection and give
                // it the birthday stars.
                sectionAdapter.addSection("BirthdayLineStarSection", birthdayLineSection);

                StarSection starSection = new StarSection(getActivity(), StarSection.DISPLAY_LINE, 0);
                starSection.setData(items);
                starSection.setSource("关注列表");
                // The star list is keyed by the category's name and shows the stars left after
                // birthday stars are removed.
                sectionAdapter.addSection(category.getName(), starSection);
                break;
            case 3:
                MovieSection movieSection = new MovieSection(getActivity());
                movieSection.setData(items);
                movieSection.setHasHeader(false);
                movieSection.setSource("关注列表");
                sectionAdapter.addSection(category.getName(), movieSection);
                break;
            case 4:
                TVSection tvSection = new TVSection(getActivity(), 0);
                tvSection.setData(items);
                tvSection.setHasHeader(false);
                tvSection.setSource("关注列表");
                sectionAdapter.addSection(category.getName(), tvSection);
                break;
            case 5:
                VarietySection varietySection = new VarietySection(getActivity(), 0);
                varietySection.setData(items);
                varietySection.setHasHeader(false);
                varietySection.setSource("关注列表");
                sectionAdapter.addSection(category.getName(), varietySection);
                break;
            default:
                // Category ids outside 2 to 5 have no section type here and fail immediately.
                throw new IllegalArgumentException("Invalid categoryId");
        }
    }

    @Override
    protected void loadData() {
        if (category.getCategoryId() == 2) {
            // Stars whose birthday is today go to the birthday section, the rest to the list
            List tags = category.getTags();
            List birthdayStars = new ArrayList<>();
            for (Object item : tags) {
                // Only Star entries are tested; tags of any other type stay in the main list.
                if (item instanceof Star) {
                    Star star = (Star) item;
                    if (star.isTodayBirthday()) {
                        birthdayStars.add(item);
                    }
                }
            }
            // removeAll edits the Category's own tag list in place. For example, tags [A, B, C]
            // where only B has a birthday today give the birthday section [B] and items [A, C].
            tags.removeAll(birthdayStars);
            ((BirthdayLineSection) sectionAdapter.getSection("BirthdayLineStarSection")).setData(birthdayStars);
            items.addAll(tags);
        } else {
            items.addAll(category.getTags());
        }
        // One notify after both the birthday section and items are filled redraws every section at
        // once.
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Adds no scroll listener because the whole list arrives in one step from the Category.
     */
    @Override
    protected void setupRecyclerView() {

    }
}
