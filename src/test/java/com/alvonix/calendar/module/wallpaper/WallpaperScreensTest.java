/*
 * Opens each viewer the way the app does, through its static start method from a plain activity,
 * then builds the viewer from the intent that start produced. The first test checks the starting
 * page, the page counter label and that tapping the picture finishes the viewer; the second gives
 * the window a fixed phone size so layout gives the picture view real dimensions before the tap.
 */
package com.alvonix.calendar.module.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The wallpaper viewer as a wallpaper row opens it: it starts on the tapped wallpaper, counts the
 * page it shows, and a tap on the picture closes it. The picture viewer shows the given picture;
 * on a 360x640 dp phone it fills the window even before (or without) its picture, and a tap
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class WallpaperScreensTest {

    @Test
    public void viewerStartsOnTheTappedWallpaperAndCountsPages() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> images = new ArrayList<>();
        images.add("http://img.test/1.jpg");
        images.add("http://img.test/2.jpg");
        images.add("http://img.test/3.jpg");
        WallpaperDisplayActivity.start(from, 1, images);
        // The start method only launches an intent; the shadow hands it back so the viewer can be
        // built with the same extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        WallpaperDisplayActivity viewer = Robolectric.buildActivity(WallpaperDisplayActivity.class, intent).setup().get();

        ViewPager pager = viewer.findViewById(R.id.view_pager);
        TextView index = viewer.findViewById(R.id.wallpaper_index);
        assertEquals(1, pager.getCurrentItem());
        // The label is the one-based page over the total: index 1 of 3 images reads 2/3.
        assertEquals("2/3", index.getText().toString());
        // Switching without smooth scrolling changes the page at once, so the label already reads
        // 3/3 when checked.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", index.getText().toString());

        // The test taps the pager's last child, taking it as the shown picture.
        View picture = pager.getChildAt(pager.getChildCount() - 1);
        picture.performClick();
        assertTrue(viewer.isFinishing());

        PicShowActivity.start(from, "http://img.test/feedback.jpg");
        intent = shadowOf(from).getNextStartedActivity();
        PicShowActivity pic = Robolectric.buildActivity(PicShowActivity.class, intent).setup().get();
        assertTrue(pic.findViewById(R.id.pic_iv).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pictureViewerClosesOnATapWhileItsPictureIsNotIn() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // a feedback picture the (offline) viewer cannot fetch
        PicShowActivity.start(from, "http://img.test/feedback.jpg");
        PicShowActivity pic = Robolectric.buildActivity(PicShowActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().visible().get();
        View picture = pic.findViewById(R.id.pic_iv);
        // The size comes from layout alone, since the picture cannot be fetched in this run.
        assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
        picture.performClick();
        assertTrue(pic.isFinishing());
    }
}
