/*
 * Receives a list of image URLs and a start position through the intent built by start. onCreate
 * fills a ViewPager with one image view per URL, created as pages come into range and removed as
 * they leave. It keeps the "n/total" text in step with the selected page.
 */
package com.alvonix.calendar.module.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ImageOptions;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen wallpapers, paged left and right from the one tapped, with "n/total" above them; a
 * tap on a picture closes the screen.
 */
public class WallpaperDisplayActivity extends AppCompatActivity {
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_IMAGES = "images";

    public static void start(Activity activity, int position, ArrayList<String> images) {
        Intent intent = new Intent(activity, WallpaperDisplayActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_display);
        // Without a list there is nothing to page, so the screen closes at once.
        final List<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        final TextView indexView = (TextView) findViewById(R.id.wallpaper_index);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        if (images == null) {
            finish();
            return;
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is the list size; an empty list gives no pages.
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity is the
                // test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // Each page is a new image view that fills the pager, centre-cropped and loaded
                // with the shared wallpaper options.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(WallpaperDisplayActivity.this)
                        .load(images.get(position))
                        .apply(ImageOptions.wallpaperOptions())
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager drop pages that have left its range.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Shown 1-based: page 0 of 5 reads "1/5".
                indexView.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // Set here as well, because jumping to the start page reports no page change when that
        // page is already current, as for position 0.
        indexView.setText((position + 1) + "/" + images.size());
        // Passing false jumps to the page without the scroll animation.
        pager.setCurrentItem(position, false);
    }
}
