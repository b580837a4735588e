/*
 * Shows first-run guide images in a ViewPager and then sends the user on to MainActivity.
 * getLayoutId chooses the image from the screen's aspect ratio and bindUI creates the pager
 * adapter. initData then attaches that adapter and sets up the indicator, so it depends on both
 * having run. Page selections and the go button report exposure and click events to EventTracker.
 * Leaving by the go button, back or the recommend page's finish starts MainActivity, finishes this
 * activity and stores false under GUIDE_SHOWN_KEY.
 */
package com.alvonix.calendar.module.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.DeviceUtils;
import com.alvonix.calendar.PageConfig;
import com.alvonix.calendar.R;
import com.alvonix.calendar.StatusBarHelper;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.follow.recommend.RecommendHome;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class CalendarGuideActivity extends VActivity implements ViewPager.OnPageChangeListener, PageConfig {
    public static final String GUIDE_SHOWN_KEY = "guide_shown_2.0.2.10";
    @BindView(R.id.guide_pager)
    ViewPager mViewPager;
    @BindView(R.id.guide_indicator)
    LinearLayout mIndicatorContainer;
    @BindView(R.id.go_to)
    TextView mGoButton;

    public int[] guideImages;
    /**
     * Content root that addRecommendPage inflates into; assigned only in the initData branch where
     * guideImages is null.
     */
    ViewGroup mParent;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Number of pages, taken from guideImages.length in initData; the adapter count and the
     * indicator loops use it.
     */
    private int pageCount = 0;

    /**
     * Callbacks given to the recommend page: next page animates the pager to page 1, and finish
     * leaves the guide as the go button does.
     */
    private GuideListener guideListener = new GuideListener() {
        @Override
        public void onNextPage() {
            mViewPager.setCurrentItem(1, true);
        }

        @Override
        public void onFinish() {
            MainActivity.startMainActivity(CalendarGuideActivity.this);
            finish();
            SharedPrefs.put(GUIDE_SHOWN_KEY, false);
        }
    };

    @Override
    public Object newP() {
        return newPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without images, the presenter's loadGuideData is asked for guide content instead of
        // filling the pager.
        if (guideImages == null) {
            mParent = findViewById(android.R.id.content);
            ((GuidePresenter) getP()).loadGuideData();
        } else {
            pageCount = guideImages.length;
            mViewPager.setAdapter(pagerAdapter);
            // The indicator shows only for more than one page, with the first dot selected; the
            // container needs at least pageCount children.
            if (pageCount > 1) {
                mIndicatorContainer.setVisibility(View.VISIBLE);
                mIndicatorContainer.getChildAt(0).setSelected(true);
            } else {
                mIndicatorContainer.setVisibility(View.GONE);
            }
        }
        mGoButton.setVisibility(View.VISIBLE);
        // Reports exposure of page 1, matching the 1-based from values sent by onPageSelected.
        EventTracker.with("GuidePageExp", TrackingConstants.EventTypeNames.EXPOSE).addProp("from", "1").send();
    }

    @Override
    public int getLayoutId() {
        StatusBarHelper.apply(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Height-to-width ratio, not density: 2340x1080 gives about 2.17 and picks guide_big,
        // while 1920x1080 gives about 1.78 and picks guide.
        float density = dm.heightPixels * 1.0f / dm.widthPixels;
        if (density > 1.9f) {
            guideImages = new int[]{R.drawable.guide_big};
        } else {
            guideImages = new int[]{R.drawable.guide};
        }
        // guideImages was just assigned, so this always returns the guide layout.
        return guideImages != null ? R.layout.calendar_guide_layout : 0;
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public boolean isImmersive() {
        return DeviceUtils.hasNotch(this);
    }

    @Override
    public int getMenuId() {
        return -1;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(pageCount);
        pagerAdapter = new GuidePagerAdapter();
    }

    public GuidePresenter newPresenter() {
        return new GuidePresenter();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        int count = pageCount;
        if (pageCount > 1) {
            mIndicatorContainer.setVisibility(View.VISIBLE);

            // Selects only the dot for the new position; with three pages, position 2 selects
            // child 2 and clears children 0 and 1.
            for (int i = 0; i < count; i++) {
                mIndicatorContainer.getChildAt(i).setSelected(i == position);
            }
        }
        // from is the 1-based page number, so position 0 is reported as 1.
        EventTracker.with("GuidePageExp", TrackingConstants.EventTypeNames.EXPOSE).addProp("from", String.valueOf(position + 1)).send();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void finishGuide() {
        MainActivity.startMainActivity(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        MainActivity.startMainActivity(this);
        finish();
        SharedPrefs.put(GUIDE_SHOWN_KEY, false);
        super.onBackPressed();
    }

    @OnClick(R.id.go_to)
    public void onClick() {
        MainActivity.startMainActivity(this);
        finish();
        SharedPrefs.put(GUIDE_SHOWN_KEY, false);
        // The click label is the prefix followed by the 1-based current page.
        EventTracker.with("GuidePageClk", TrackingConstants.EventTypeNames.CLICK)
                .addProp("from", "引导页" + (mViewPager.getCurrentItem() + 1))
                .send();
    }

    public void addRecommendPage(RecommendHome home) {
        // Nothing is added unless the recommend data has a star with tags.
        if (home.getStar() == null || home.getStar().getTags() == null) {
            return;
        }
        List list = home.getStar().getTags();
        // Inflated against mParent for its layout params, then appended to that content root.
        GuidePage view = (GuidePage) LayoutInflater.from(this).inflate(R.layout.calendar_guide_item_view, mParent, false);
        mParent.addView(view);

        view.showStarSection(0, list, guideListener);
    }

    public static void launch(Activity activity) {
        ActivityLauncher.create().from(activity).to(CalendarGuideActivity.class).launch();
    }

    /**
     * Links GuidePage back to this activity; GuidePage calls onFinish from its action button.
     */
    interface GuideListener {
        void onNextPage();

        void onFinish();
    }

    private class GuidePagerAdapter extends PagerAdapter {
        /**
         * Reuse pool for page images; instantiateItem takes from its front when it is not empty.
         */
        private List<ImageView> recycledViews = new ArrayList<>();

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = null;
            if (recycledViews.size() > 0) {
                imageView = recycledViews.remove(0);
            }
            if (imageView == null) {
                imageView = new ImageView(CalendarGuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            Glide.with(CalendarGuideActivity.this).load(Integer.valueOf(guideImages[position]))
                    .apply(ImageOptions.dataCacheOptions()).into(imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }
}
