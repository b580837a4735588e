/*
 * Shows a pinned popup whose items are radio buttons held in one RadioGroup, so choosing one
 * clears the rest. getContainView creates that group once and keeps it in mContentView; each item
 * added through addTextView is styled with its id, full width, the selected color and an
 * arrow-to-text gap. check, getCheckedRadioButtonId and setOnCheckedChangeListener reach the group
 * only after getContainView has built it, and setSelectedColor only affects items added after the
 * call.
 */
package com.letv.shared.widget.popupwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.LeRadioButton;

public class LeRadioPopupWindow extends LePinnedPopupWindow {

    /**
     * Only its default color is used, for the arrow and the text color animation; null leaves the
     * buttons' own colors.
     */
    private ColorStateList selectedColor;
    /**
     * Space between arrow and text, measured as the width of one full-width space.
     */
    private int boxInnerPadding = -1;

    public LeRadioPopupWindow(Context context) {
        this(context, false);
    }

    public LeRadioPopupWindow(Context context, boolean supportAnimatePopup) {
        super(context, supportAnimatePopup);
        setPopupItemGravity(Gravity.CENTER_VERTICAL);
        setClipToScreenEnabledExt(false);
        // Lets the popup window extend past the screen edges instead of being clipped to fit.
        setClippingEnabled(false);
    }

    @Override
    public ViewGroup getContainView(Context context) {
        // Built once; later calls return the same group, so isLayoutHorizontal at the first call
        // fixes the orientation.
        if (mContentView == null) {
            boolean horizontal = isLayoutHorizontal();
            RadioGroup radioGroup = new RadioGroup(context);
            radioGroup.setOrientation(horizontal ?
                    LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            radioGroup.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radioGroup.setBackgroundResource(R.drawable.le_popup_bg_up_light);
            mContentView = radioGroup;
        }
        return mContentView;
    }

    @Override
    public int getPopupItemLayoutResId() {
        return R.layout.le_layout_popup_item_radio;
    }

    @Override
    protected TextView addTextView(CharSequence view, int id, int gravity, int padding,
                                   OnItemClickListener listener) {
        TextView textView = super.addTextView(view, id, gravity, padding, listener);
        // Only LeRadioButton items are styled; a layout that inflates another TextView is returned
        // unchanged.
        if (textView instanceof LeRadioButton) {
            LeRadioButton radioButton = (LeRadioButton) textView;
            ViewGroup.LayoutParams params = radioButton.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // set RadioButton to match horizontal and wrap vertical
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // RadioGroup tracks the checked child by view id, so this id is what check and
            // getCheckedRadioButtonId use.
            radioButton.setId(id);
            // apply the selected color to the arrow and the text
            if (selectedColor != null) {
                radioButton.setArrowColorWithoutBorder(selectedColor.getDefaultColor());
                radioButton.attachAnimateToTextViewColor(
                        radioButton, selectedColor.getDefaultColor());
            }
            // default space between arrow and text
            if (boxInnerPadding == -1) {
                // Measured once from the first button's text size and cached in the field, so
                // later buttons reuse it even if their text size differs.
                TextPaint paint = new TextPaint();
                paint.setTextSize(textView.getTextSize());
                boxInnerPadding = (int) paint.measureText("\u3000");// full-width space
            }
            radioButton.setBoxInnerPadding(boxInnerPadding);
        }
        return textView;
    }


    public void check(int id) {
        // With no group yet this does nothing; RadioGroup.check(-1) clears the selection.
        if (mContentView instanceof RadioGroup) {
            ((RadioGroup) mContentView).check(id);
        }
    }

    public int getCheckedRadioButtonId() {
        if (mContentView instanceof RadioGroup) {
            return ((RadioGroup) mContentView).getCheckedRadioButtonId();
        }
        // The same -1 that RadioGroup returns when nothing is checked.
        return -1;
    }

    /**
     * set RadioButton's default color
     */
    public void setSelectedColor(ColorStateList colorStateList) {
        selectedColor = colorStateList;
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        if (mContentView instanceof RadioGroup) {
            ((RadioGroup) mContentView).setOnCheckedChangeListener(listener);
        }
    }

    public RadioGroup getRadioGroup() {
        // Returns null before getContainView has run.
        return (RadioGroup) mContentView;
    }
}
