/*
 * Opens a picture by URL in its own screen: start puts the URL in the intent, and onCreate reads
 * it back and has Glide load it into the image view.
 */
package com.alvonix.calendar.module.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.alvonix.calendar.R;
import com.bumptech.glide.Glide;

/**
 * One picture full screen (a picture sent with feedback); a tap closes it.
 */
public class PicShowActivity extends AppCompatActivity {
    /**
     * Key shared by start and onCreate; both must use it for the URL to arrive.
     */
    private static final String EXTRA_URL = "url";

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, PicShowActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_show);
        ImageView imageView = (ImageView) findViewById(R.id.pic_iv);
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_URL)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture finishes the activity and returns to the previous screen.
                finish();
            }
        });
    }
}
