/*
 * Bottom sheet that asks whether to save category edits. It is a LinearLayout that adds itself to
 * the activity's decor view rather than opening a dialog window. show attaches it, reloads and
 * applies the theme colors, and plays the appear animation; hide plays the disappear animation and
 * removes it. Either button hides the sheet and then reports the choice to the
 * DialogClickListener. A touch-down on the empty area hides it with no callback.
 */
package com.android.newsflow.home.MultiChannel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.newsflow.setting.SettingsManager;
import com.android.newsflowcore.R;

public class CategorySettingConfirmDialog extends LinearLayout implements View.OnTouchListener {
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleView;
    private LinearLayout contentView;
    private View emptyView;
    private View gapLine1, gapLine2;
    private DialogClickListener clickListener;
    private Activity activity;
    private boolean shown;
    private ViewGroup decorParent;
    /**
     * Filled by loadColors and read by applyColors; each show refreshes them.
     */
    private int titleColor, backgroundColor, contentColor, focusColor, dividerColor;

    /**
     * This is the only constructor that builds content. The activity is stored before initViews
     * runs, because inflation and later attaching use it. The AttributeSet constructor on its own
     * inflates nothing and leaves activity null.
     */
    public CategorySettingConfirmDialog(Activity activity) {
        this(activity, null);
        this.activity = activity;
        initViews();
    }

    public CategorySettingConfirmDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.multichannel_category_setting_confirm_dialog, this);

        titleView = (TextView) findViewById(R.id.category_setting_dialog_default_title);
        confirmButton = (Button) findViewById(R.id.category_setting_dialog_default_confirm);
        cancelButton = (Button) findViewById(R.id.category_setting_dialog_default_cancel);
        emptyView = findViewById(R.id.empty_view);
        contentView = (LinearLayout) findViewById(R.id.category_setting_dialog_view);
        gapLine1 = findViewById(R.id.category_setting_dialog_default_gapline1);
        gapLine2 = findViewById(R.id.category_setting_dialog_default_gapline2);

        titleView.setText(R.string.category_settings_comfirm_dialog_title);
        confirmButton.setText(R.string.category_settings_comfirm_dialog_save);
        cancelButton.setText(R.string.category_settings_comfirm_dialog_cancel);

        // Both areas go through onTouch, which tells them apart by identity.
        emptyView.setOnTouchListener(this);
        contentView.setOnTouchListener(this);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategorySettingConfirmDialog.this.notifyResult(true);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategorySettingConfirmDialog.this.notifyResult(false);
            }
        });
    }

    /**
     * Anchors the sheet to the bottom-left of the decor view at full width and content height. It
     * is added only when it has no parent, because adding a view that already has a parent is
     * refused.
     */
    private void attachToWindow() {
        decorParent = (ViewGroup) activity.getWindow().getDecorView();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        if ((ViewGroup) this.getParent() == null) {
            decorParent.addView(this, params);
        }
    }

    /**
     * decorParent stays null until the first show, so hiding before that removes nothing.
     */
    private void detachFromWindow() {
        if (decorParent != null) {
            decorParent.removeView(this);
        }
    }

    /**
     * Colors are reloaded on every show, so a theme switch between shows is reflected.
     */
    public void show() {
        attachToWindow();
        shown = true;
        loadColors();
        applyColors();

        setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.category_setting_dialog_footer_appear);
        contentView.startAnimation(animation);
    }

    /**
     * shown becomes false whether or not anim is requested, and the removal happens right after
     * the animation is started.
     */
    public void hide(boolean anim) {
        if (anim) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.category_setting_dialog_footer_disappear);
            contentView.startAnimation(animation);
        }
        detachFromWindow();
        shown = false;
    }

    public boolean isShowing() {
        return shown;
    }

    /**
     * Hides with animation before calling the listener, so the callback runs with the sheet
     * already removed. A listener must be set through setDialogClickListener before either button
     * is pressed.
     */
    private void notifyResult(boolean confirmed) {
        hide(true);
        if (confirmed) clickListener.onConfirm();
        else clickListener.onCancel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // A touch outside the dialog closes it; touches on the dialog itself are consumed
        if (ev.getAction() != MotionEvent.ACTION_MOVE) {
            // Only ACTION_DOWN is acted on, and a down on the empty area hides the sheet without
            // calling the listener. Every other action returns false.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (v == emptyView) {
                    hide(true);
                    return true;
                }
                if (v == contentView) return true;
            }
        }
        return false;
    }

    /**
     * Chooses between two resource sets: the default colors when SettingsManager's isFlagOne is
     * false, and the night-named ones when it is true. It only stores them; applyColors paints
     * them.
     */
    public void loadColors() {
        Resources res = activity.getResources();
        if (!SettingsManager.getInstance().isFlagOne()) {
            titleColor = res.getColor(R.color.category_settings_dialog_title_color_default);
            backgroundColor = res.getColor(R.color.category_settings_dialog_background);
            contentColor = res.getColor(R.color.category_settings_dialog_content_color);
            focusColor = res.getColor(R.color.category_settings_dialog_focus_content);
            dividerColor = res.getColor(R.color.category_settings_dialog_divider_color);
        } else {
            titleColor = res.getColor(R.color.category_settings_dialog_title_color_default_night);
            backgroundColor = res.getColor(R.color.category_settings_dialog_background_night);
            contentColor = res.getColor(R.color.category_settings_dialog_content_color_night);
            focusColor = res.getColor(R.color.category_settings_dialog_focus_content_night);
            dividerColor = res.getColor(R.color.category_settings_dialog_divider_color_night);
        }
    }

    /**
     * Confirm text takes the focus color and cancel text takes the title color; both gap lines
     * share the divider color.
     */
    private void applyColors() {
        contentView.setBackgroundColor(backgroundColor);
        titleView.setTextColor(titleColor);
        confirmButton.setTextColor(focusColor);
        cancelButton.setTextColor(titleColor);
        gapLine1.setBackgroundColor(dividerColor);
        gapLine2.setBackgroundColor(dividerColor);
    }

    public void setDialogClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the button result only; neither method runs when the sheet is dismissed through the
     * empty area.
     */
    public interface DialogClickListener {
        void onConfirm();

        void onCancel();
    }
}
