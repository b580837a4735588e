/*
 * Loads the wallpaper URL from the intent into a full-screen image, using the app's wallpaper
 * Glide options, and closes when the image is tapped.
 */
package com.eldeno.clock.starclock.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.utils.GlideOptions;

/**
 * A wallpaper ("wallpaper_url") full screen, as the alert screen would show it; a tap closes it.
 */
public class WallpaperPreviewActivity extends ClockBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_preview);
        ImageView image = findViewById(R.id.wallpaper_preview_image);
        // Glide.with(this) ties the request to this activity's lifecycle, so the load is cleared
        // when the screen is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("wallpaper_url"))
                .apply(GlideOptions.getWallpaperOptions()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
