/*
 * A rounded alarm card that inflates its own layout and shows one alarm's time, repeat days or
 * date, ringtone, note, status text and avatar. Callers push data through the setters and switch
 * appearance with setBackground plus setEnabledStyle or setDisabledStyle. loadAvatar downloads
 * remote avatars once, stores them locally and writes the local path back to the media record. A
 * static Handler moves Glide callback work back onto its looper before any view is touched.
 */
package com.eldeno.clock.starclock.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.cache.ResourceDownloader;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.utils.AlarmColorMapper;
import com.eldeno.clock.starclock.utils.DaysOfWeek;
import com.eldeno.clock.starclock.utils.DensityUtil2;
import com.eldeno.clock.starclock.utils.GlideOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class AlarmCardView extends ConstraintLayout {
    private MarqueeTextView noteView;
    private CircleImageView avatarView;
    private View cardContainer;
    private TextView timeView;
    private AlarmDayView repeatDayView;
    private TextView notifyContentView;
    private TextView ringView;
    private ImageView ringIcon;
    private ImageView waitIcon;
    private TextView dateTimeView;
    private View avatarFakeView;
    private CircleImageView avatarBgView;

    /**
     * Shared by all cards and bound to the looper of the thread that first loads this class; the
     * Glide listeners below post through it so image views are only updated there.
     */
    private static final Handler mHandler = new Handler();


    public AlarmCardView(Context context) {
        this(context, null);
    }

    public AlarmCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.alarm_cart_layout, this, true);

        noteView = findViewById(R.id.alarm_note);
        avatarView = findViewById(R.id.alarm_avatar);
        cardContainer = findViewById(R.id.alarm_card_container);
        timeView = findViewById(R.id.alarm_time);
        repeatDayView = findViewById(R.id.repeat_day);
        ringView = findViewById(R.id.alarm_ring);
        notifyContentView = findViewById(R.id.alarm_notify_content);
        ringIcon = findViewById(R.id.ring_icon);
        waitIcon = findViewById(R.id.wait_icon);
        dateTimeView = findViewById(R.id.date_time);
        avatarFakeView = findViewById(R.id.alarm_avatar_fake);
        avatarBgView = findViewById(R.id.alarm_avatar_bg);
    }

    /**
     * Looks up a color array for the alarm color and draws it as a left-to-right gradient with
     * 28dp corners. The second array entry also sets the avatar border, so the array needs at
     * least two colors.
     */
    public void setBackground(int alarmColor) {
        int colorResId = AlarmColorMapper.getColorNameResId(alarmColor);
        int[] colors = getResources().getIntArray(colorResId);
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gd.setCornerRadius(DensityUtil2.dpToPx(28.0F));
        cardContainer.setBackground(gd);

        avatarView.setBorderColor(colors[1]);
        noteView.setBackground(getResources().getDrawable(AlarmColorMapper.getNoteBackgroundResId(alarmColor)));

    }

    /**
     * Clicks go to the card body and the note instead of this root view, so the note stays
     * clickable when it covers the card.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        cardContainer.setOnClickListener(l);
        noteView.setOnClickListener(l);
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        cardContainer.setOnLongClickListener(l);
    }

    /**
     * An empty or null note hides the note bubble and shows the placeholder next to the avatar, so
     * the layout keeps its spacing.
     */
    public void setNote(String note) {
        if (TextUtils.isEmpty(note)) {
            noteView.setVisibility(GONE);
            avatarFakeView.setVisibility(VISIBLE);
        } else {
            noteView.setVisibility(VISIBLE);
            avatarFakeView.setVisibility(GONE);
            noteView.setText(note);
        }
    }

    public void setOnAvatarClick(OnClickListener l) {
        avatarView.setOnClickListener(l);
    }

    /**
     * A null avatar path leaves the image as it is. Paths starting with "http" are downloaded as a
     * file, saved as "AVATAR_<tag id>.jpg" (tag 42 gives "AVATAR_42.jpg"), and that local path is
     * saved into the media record, so later calls take the direct-load branch. A failed download
     * shows avatarResId. Returning true tells Glide the listener handled the result.
     */
    public void loadAvatar(final StarMedia media, final int avatarResId) {
        String avatarPath = media.getAvar();
        if (avatarPath != null) {
            if (avatarPath.startsWith("http")) {
                Glide.with(getContext()).download(avatarPath).listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                avatarView.setImageResource(avatarResId);
                            }
                        });
                        return true;
                    }
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        String file = "AVATAR_" + media.getTag_id() + ".jpg";
                        final String savePath = ResourceDownloader.saveResource(getContext(), resource, file ,1);
                        //保存本地头像路径
                        media.setAvar(savePath);
                        media.save();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(getContext()).load(savePath).apply(GlideOptions.getPlaceholderOptions(avatarResId)).into(avatarView);
                            }
                        });
                        return true;
                    }
                }).submit();
            } else {
                Glide.with(getContext()).load(avatarPath).apply(GlideOptions.getPlaceholderOptions(avatarResId)).into(avatarView);
            }
        }
    }

    /**
     * When load is false the closed-avatar drawable is shown instead of defaultResId.
     */
    public void setAvatarImage(int defaultResId, boolean load) {
        if(load) {
            Glide.with(getContext()).load(defaultResId).apply(GlideOptions.getPlaceholderOptions(defaultResId)).into(avatarView);
        } else {
            Glide.with(getContext()).load(R.drawable.avatar_default_close).apply(GlideOptions.getPlaceholderOptions(R.drawable.avatar_default_close)).into(avatarView);
        }
    }

    public void setRing(String ringTone) {
        ringView.setText(ringTone);
    }

    public void setTime(String time) {
        timeView.setText(time);
    }

    /**
     * Repeat days and a one-off date share a slot, so this and setDateTime each hide the other.
     */
    public void setRepeatDay(int days) {
        repeatDayView.setDaysOfWeek(new DaysOfWeek(days));
        repeatDayView.setVisibility(VISIBLE);
        dateTimeView.setVisibility(GONE);
    }

    public void setDateTime(String datetime) {
        dateTimeView.setText(datetime);
        dateTimeView.setVisibility(VISIBLE);
        repeatDayView.setVisibility(GONE);
    }

    /**
     * Repaints the card with a grey gradient and dims the text, icons and avatar. setEnabledStyle
     * does not restore the background or the status text, so callers must call setBackground and
     * setNotifyContent again when re-enabling.
     */
    public void setDisabledStyle() {
        setBackground(0xffa4a4a4);
        noteView.setTextColor(getResources().getColor(R.color.alarm_disable_high));
        timeView.setTextColor(getResources().getColor(R.color.alarm_disable_high));
        ringView.setTextColor(getResources().getColor(R.color.alarm_disable_high));
        repeatDayView.setDisabledColors();
        dateTimeView.setTextColor(getResources().getColor(R.color.alarm_disable_high));
        notifyContentView.setText(getResources().getString(R.string.alarm_prompt_open_alarm));
        notifyContentView.setTextColor(getResources().getColor(R.color.alarm_disable_high));

        ringIcon.setImageResource(R.drawable.ic_ring_disable);
        waitIcon.setImageResource(R.drawable.prompt_ic);
        waitIcon.setAlpha(0.5f);
        // A disabled note is cut off with an ellipsis instead of scrolling; setEnabledStyle
        // switches it back to marquee.
        noteView.setEllipsize(TextUtils.TruncateAt.END);

        avatarView.setAlpha(0.5f);
        avatarBgView.setVisibility(VISIBLE);
    }

    public void setEnabledStyle() {

        noteView.setTextColor(Color.WHITE);
        timeView.setTextColor(Color.WHITE);
        ringView.setTextColor(Color.WHITE);
        repeatDayView.setEnabledColors();
        dateTimeView.setTextColor(Color.WHITE);
        notifyContentView.setTextColor(Color.WHITE);

        ringIcon.setImageResource(R.drawable.ic_ring_starclock);
        waitIcon.setImageResource(R.drawable.wait_ic);
        waitIcon.setAlpha(1f);
        noteView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        avatarView.setAlpha(1f);
        avatarBgView.setVisibility(GONE);
    }

    public void setNotifyContent(String content) {
        notifyContentView.setText(content);
    }
}
