/*
 * Reads a MedalBean from the launching intent and fills in its picture, title, description and
 * earned state; with no medal the screen closes at once. The picture comes from the light
 * resource, else the dark resource, else a url loaded with Glide.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.util.ImageOptions;

/**
 * One medal over a dimmed screen: its picture, name and how it is earned, and whether it was. A
 * medal built here from the bundled arrays carries its picture as a resource; one from the server
 * carries the urls of its earned and not-earned pictures. A tap anywhere closes it.
 */
public class MedalDetailActivity extends VActivity {

    private static final String EXTRA_MEDAL = "medal";
    private static final String EXTRA_FROM = "from";

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal_detail;
    }

    @Override
    public Object newP() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MedalBean medal = (MedalBean) getIntent().getSerializableExtra(EXTRA_MEDAL);
        if (medal == null) {
            finish();
            return;
        }
        ImageView image = findViewById(R.id.medal_img);
        TextView title = findViewById(R.id.medal_title);
        TextView description = findViewById(R.id.medal_description);
        TextView state = findViewById(R.id.medal_state);
        // 0 means no resource, so a non-zero light id wins, then a non-zero dark id.
        if (medal.getMedalResIdLight() != 0) {
            image.setImageResource(medal.getMedalResIdLight());
        } else if (medal.getMedalResIdDark() != 0) {
            image.setImageResource(medal.getMedalResIdDark());
        } else {
            // Only got == 1 counts as earned; any other value picks the not-earned icon, here and
            // in the state text.
            Glide.with(this)
                    .load(medal.getGot() == 1 ? medal.getAwardedIcon() : medal.getNotAwardedIcon())
                    .apply(ImageOptions.centerCropOptions())
                    .into(image);
        }
        title.setText(medal.getTitle());
        description.setText(medal.getDescription());
        state.setText(medal.getGot() == 1 ? R.string.note_medal_obtained : R.string.note_medal_not_obtained);
        // The click listener sits on the root, so any tap that no child consumes closes the
        // screen.
        findViewById(R.id.medal_detail_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * from names the screen that opened the medal.
     */
    public static void start(Activity activity, MedalBean medal, String from) {
        // The medal travels as a Serializable extra, so MedalBean must be serializable.
        Intent intent = new Intent(activity, MedalDetailActivity.class);
        intent.putExtra(EXTRA_MEDAL, medal);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivity(intent);
    }
}
