/*
 * Draws a Button whose background is a state list of three rounded GradientDrawables for pressed,
 * enabled and disabled, filled from a DefStyle preset and a custom colour. setCustomColor and
 * setHasStroke only store values, which take effect at the next setDefBGStyleMode. That call runs
 * applyStyle to fill the three drawables, then applyBackground to install them. The drawables are
 * created once and reused, so the getters return the objects the background draws, and disabled
 * buttons are also dimmed to 30% alpha.
 */
package com.letv.shared.widget;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class LeButton extends Button {
    private boolean styleApplied = false;
    private DefStyle defStyle = DefStyle.DEF;

    private int customColor = 0xFF2395EE;
    /**
     * Subtracted from customColor to get the BLUE_BG pressed colour; it starts as 0x101010, which
     * is 0x10 off each channel. setCustomColor removes the share of any channel below 0x10, so the
     * subtraction never borrows across channels.
     */
    private int colorOffset = 1052688;
    private int normalColor;
    private int pressColor;
    private int unableColor;
    private int normalStrokeColor;
    private int pressStrokeColor;
    private int unableStrokeColor;
    private int normalCornerRadius;
    private int pressCornerRadius;
    private int unableCornerRadius;
    private int normalStrokeWidth;
    private int pressStrokeWidth;
    private int unableStrokeWidth;
    private int textColor;
    private boolean hasStroke = true;
    private GradientDrawable pressBackground = new GradientDrawable();
    private GradientDrawable normalBackground = new GradientDrawable();
    private GradientDrawable unableBackground = new GradientDrawable();
    UiModeManager uiModeManager;

    public LeButton(Context context) {
        this(context, null);
    }

    public LeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiModeManager = (UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE);
        this.setStateListAnimator(null);
    }

    public LeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setStateListAnimator(null);
    }

    /**
     * A null style is ignored. With DEF, applyStyle fills nothing, yet the background is still
     * replaced by the three drawables as they stand.
     */
    public void setDefBGStyleMode(DefStyle style) {
        if (style != null) {
            this.defStyle = style;
            this.applyStyle();
            this.applyBackground();
        }
    }

    private void applyStyle() {
        this.styleApplied = true;
        // Cases follow the DefStyle order: 1 is BLUE_BG, 2 is WHITE_BG and 3 is WHITE_BG_BLK. DEF
        // (0) falls to default and leaves every colour field unchanged.
        switch(this.defStyle.ordinal()) {
            case 1:
                this.normalColor = this.unableColor = this.customColor;
                this.pressColor = this.customColor - this.colorOffset;
                this.normalStrokeColor = this.unableStrokeColor = this.pressStrokeColor = 369098752;
                this.textColor = -1;
                break;
            case 2:
                this.unableColor = this.normalColor = -1;
                this.pressColor = this.customColor - -1308622848;
                this.normalStrokeColor = this.unableStrokeColor = this.pressStrokeColor = this.customColor;
                this.textColor = this.customColor;
                break;
            case 3:
                this.unableColor = this.normalColor = -1;
                this.pressColor = 419430400;
                this.normalStrokeColor = this.unableStrokeColor = this.pressStrokeColor = -2039581;
                this.textColor = -11908014;
                break;
            default:
                this.styleApplied = false;
        }

        if (this.styleApplied) {
            // Every preset uses a 1dp corner radius and a 1dp stroke width for all three states.
            this.normalCornerRadius = this.pressCornerRadius = this.unableCornerRadius = this.dip2px(1.0F);
            this.normalStrokeWidth = this.pressStrokeWidth = this.unableStrokeWidth = this.dip2px(1.0F);
            this.normalBackground.setColor(this.normalColor);
            this.normalBackground.setCornerRadius((float)this.normalCornerRadius);
            this.pressBackground.setColor(this.pressColor);
            this.pressBackground.setCornerRadius((float)this.pressCornerRadius);
            this.unableBackground.setColor(this.unableColor);
            this.unableBackground.setCornerRadius((float)this.unableCornerRadius);
            // hasStroke is read here, so setHasStroke must come before setDefBGStyleMode to have
            // any effect.
            if (this.hasStroke) {
                this.normalBackground.setStroke(this.normalStrokeWidth, this.normalStrokeColor);
                this.pressBackground.setStroke(this.pressStrokeWidth, this.pressStrokeColor);
                this.unableBackground.setStroke(this.unableStrokeWidth, this.unableStrokeColor);
            }

            super.setTextColor(this.textColor);
        }

    }

    public void setCustomColor(int color) {
        // A channel below 0x10 is removed from the offset used to darken the pressed colour.
        int adjusted = color & 0xFFFFFF;
        // For 0x2395EE the full 0x101010 offset stays, giving a pressed colour of 0xFF1385DE. For
        // 0x239505 the low byte is under 0x10, so the offset drops to 0x101000 and that byte stays
        // 0x05 when pressed. Clearing the checked byte lets the next test see only the higher
        // channel.
        if (adjusted % 256 < 16) {
            this.colorOffset -= 16;
            adjusted -= adjusted % 256;
        }

        if (adjusted % 65536 < 4096) {
            this.colorOffset -= 4096;
            adjusted -= adjusted % 65536;
        }

        if (adjusted % 16777216 < 1048576) {
            this.colorOffset -= 1048576;
        }

        // Alpha is forced to 0xFF. Nothing is redrawn here; the colour is used at the next
        // setDefBGStyleMode.
        this.customColor = -16777216 | color;
    }

    public void setHasStroke(boolean has) {
        this.hasStroke = has;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This runs on every drawable state change, so enabling or disabling the button also sets
        // its alpha.
        if (!this.isEnabled()) {
            this.setAlpha(0.3F);
        } else {
            this.setAlpha(1.0F);
        }

    }

    /**
     * Returns the live instance used by the installed background, so edits show without
     * reapplying. The next applyStyle overwrites its colour, radius and stroke.
     */
    public GradientDrawable getPressBackgroud() {
        return this.pressBackground;
    }

    public GradientDrawable getNormalBackgroud() {
        return this.normalBackground;
    }

    public GradientDrawable getUnableBackgroud() {
        return this.unableBackground;
    }

    private void applyBackground() {
        StateListDrawable drawable = new StateListDrawable();
        int[] states1 = new int[]{16842919, 16842910};
        int[] states2 = new int[]{16842910};
        int[] states3 = new int[]{-16842910};
        // A StateListDrawable uses the first entry that matches, so the two-state pressed entry
        // must come before the single-state one. The third entry's negative value matches when the
        // state the second entry requires is absent.
        drawable.addState(states1, this.pressBackground);
        drawable.addState(states2, this.normalBackground);
        drawable.addState(states3, this.unableBackground);
        this.setBackground(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action falls to default and goes to Button unchanged.
        switch(event.getAction() ){
            default:
                return super.onTouchEvent(event);
        }
    }

    private int dip2px(float dpValue) {
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 1dp
        // at density 1.5 gives (int)2.0 = 2.
        return (int)(dpValue * scale + 0.5F);
    }

    /**
     * applyStyle switches on ordinal, so reordering or inserting constants changes which preset
     * each one selects.
     */
    public static enum DefStyle {
        DEF,
        BLUE_BG,
        WHITE_BG,
        WHITE_BG_BLK;
    }
}
