/*
 * Card showing a background music entry with play and ring buttons. setContent chooses between a
 * name-plus-singer layout and a single local-name line, and setPlay swaps the play/stop icon.
 * applyTheme recolours the border, icons and text with one colour and records it in tint and
 * tinted. setPlay reads these so that a swapped icon keeps the theme colour, and resetTheme clears
 * the flag and restores the resource colours.
 */
package com.alvonix.calendar.module.note.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.data.BgMusic;
import com.alvonix.calendar.module.note.download2.DisplayConfig;

public class MusicCardView extends ConstraintLayout {

    private View cardRoot;
    private TextView name;
    private TextView singer;
    private TextView localName;
    private ImageView play;
    private ImageView ring;

    /**
     * tint holds the last colour passed to applyTheme; it is only used while tinted is true.
     */
    private int tint = 0;
    private boolean tinted = false;

    public MusicCardView(Context context) {
        this(context, null);
    }

    public MusicCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.note_music_card, this, true);
        cardRoot = findViewById(R.id.card_root);
        name = (TextView) findViewById(R.id.music_card_name);
        singer = (TextView) findViewById(R.id.music_card_singer);
        play = (ImageView) findViewById(R.id.music_card_play);
        ring = (ImageView) findViewById(R.id.music_card_ring);
        localName = (TextView) findViewById(R.id.music_card_local_name);
    }

    /**
     * Only clickability changes; visibility and listeners stay as they are.
     */
    public void setEnable(boolean enable) {
        if (enable) {
            ring.setClickable(true);
            play.setClickable(true);
        } else {
            ring.setClickable(false);
            play.setClickable(false);
        }
    }

    public void setContent(BgMusic musics) {
        // The ring button is shown only when the entry has a non-empty ring value; null and empty
        // both hide it.
        if (TextUtils.isEmpty(musics.getRing())) {
            ring.setVisibility(GONE);
        } else {
            ring.setVisibility(VISIBLE);
        }
        // An entry without a singer shows its name in localName alone. Otherwise name and singer
        // are shown and localName is hidden.
        if (TextUtils.isEmpty(musics.getSinger())) {
            localName.setText(musics.getName());
            singer.setVisibility(GONE);
            name.setVisibility(GONE);
            localName.setVisibility(VISIBLE);
        } else {
            singer.setText(musics.getSinger());
            name.setText(musics.getName());
            name.setVisibility(VISIBLE);
            singer.setVisibility(VISIBLE);
            localName.setVisibility(GONE);
        }
    }

    public void setMenuClickListener(OnClickListener clickListener) {
        // Both buttons share one listener, so it must tell them apart by the clicked view.
        play.setOnClickListener(clickListener);
        ring.setOnClickListener(clickListener);
    }

    public void setPlay(boolean play) {
        if (!play) {
            this.play.setImageResource(R.drawable.ic_note_play_music);
            // A new image has just been set, so while a theme is applied the stored colour is set
            // on its drawable again.
            if (tinted) {
                this.play.getDrawable().setTint(tint);
            }
        } else {
            this.play.setImageResource(R.drawable.ic_note_music_stop);
            if (tinted) {
                this.play.getDrawable().setTint(tint);
            }
        }
    }

    public void applyTheme(int color, Resources.Theme theme) {
        // The cast requires card_root to have a GradientDrawable background, or this throws
        // ClassCastException. The stroke is 1dp wide in the given colour.
        GradientDrawable drawable = (GradientDrawable) cardRoot.getBackground();
        drawable.setStroke(DisplayConfig.dpToPx(1.0F), color);
        cardRoot.setBackground(drawable);
        DrawableCompat.setTint(play.getDrawable(), color);
        DrawableCompat.setTint(ring.getDrawable(), color);
        name.setTextColor(color);
        localName.setTextColor(color);
        singer.setTextColor(color);
        // Singer text is drawn in the theme colour at 60% opacity.
        singer.setAlpha(0.6f);
        tinted = true;
        tint = color;
    }

    public void resetTheme() {
        tinted = false;
        GradientDrawable drawable = (GradientDrawable) cardRoot.getBackground();
        drawable.setStroke(DisplayConfig.dpToPx(1.0F), getResources().getColor(R.color.music_card_line));
        cardRoot.setBackground(drawable);
        DrawableCompat.setTint(play.getDrawable(), getResources().getColor(R.color.note_edit_confirm));
        DrawableCompat.setTint(ring.getDrawable(), getResources().getColor(R.color.text_color_3));
        name.setTextColor(getResources().getColor(R.color.music_card_name));
        localName.setTextColor(getResources().getColor(R.color.music_card_name));
        singer.setTextColor(getResources().getColor(R.color.music_card_singer));
    }

    public Drawable getPlayDrawable() {
        return play.getDrawable();
    }
}
