/*
 * Opens one "more" list page under a toolbar titled by the caller. Both start methods put their id
 * under the same extra; they differ only in the category flag and the tag id. initData then picks
 * the fragment from these extras and passes it the id together with the whole launching intent.
 */
package com.alvonix.calendar.module.follow.more;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.ToolbarActivity;

/**
 * "More" of a page's resource or of a follow category: one list under the resource's name. The
 * resource id picks the list (stars, MVs and films of a star; wallpapers; a film's or a show's
 * cast); a category opens its followables.
 */
public class FollowMoreActivity extends ToolbarActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CATEGORY = "category_id";
    private static final String EXTRA_TAG_ID = "tagId";
    private static final String EXTRA_IS_CATEGORY = "is_category";

    /** More of a follow category. */
    public static void start(Activity activity, int categoryId, String title) {
        Intent intent = new Intent(activity, FollowMoreActivity.class);
        // The flag initData reads to open the category fragment.
        intent.putExtra(EXTRA_CATEGORY, categoryId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IS_CATEGORY, true);
        activity.startActivity(intent);
    }

    /** More of a page's resource, for the page's tag. */
    public static void start(Activity activity, int resourceId, String title, int tagId) {
        Intent intent = new Intent(activity, FollowMoreActivity.class);
        // The resource id shares the category key; without the category flag, initData switches on
        // it.
        intent.putExtra(EXTRA_CATEGORY, resourceId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TAG_ID, tagId);
        activity.startActivity(intent);
    }

    @Override
    protected String getToolbarTitle() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title gives an empty toolbar title.
        return title == null ? "" : title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_more;
    }

    @Override
    public Object newP() {
        // No presenter; the chosen fragment does its own loading.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment added before, so adding
        // another would stack a second one.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        // 0 when absent, which falls to the default branch.
        int categoryId = intent.getIntExtra(EXTRA_CATEGORY, 0);
        Bundle args = new Bundle();
        args.putInt(AbstractFragment.CATEGORY_ID, categoryId);
        // The whole intent goes to the fragment, so it can read extras such as the title and tag
        // id itself.
        args.putParcelable(AbstractFragment.FRAGMENT_ARGS, intent);
        Fragment fragment;
        if (intent.getBooleanExtra(EXTRA_IS_CATEGORY, false)) {
            // A category fragment also gets the id as its tag id.
            args.putInt(AlbumMorePagerActivity.TAG_ID, categoryId);
            fragment = new FollowFragment();
        } else {
            switch (categoryId) {
                case 994:
                case 996:
                case 997:
                    fragment = new StarInfoMoreFragment();
                    break;
                case 898:
                case 995:
                    fragment = new WallpaperFragment();
                    break;
                case 991:
                case 992:
                    fragment = new FilmInfoMoreFragment();
                    break;
                // Any other id, 0 included, opens the TV info list.
                default:
                    fragment = new TvInfoMoreFragment();
                    break;
            }
        }
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
}
