/*
 * Builds a WXButton from a game's JSON params and places it absolutely. Style values are read in
 * dp with defaults, and a GradientDrawable gives the background, corner radius and border. Then
 * either Glide loads an image that replaces that background, or text, colour, size and alignment
 * are applied. The button is added to the given parent or the content view, with FrameLayout
 * margins as left and top. It is returned at once, before any image arrives.
 */
package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.widget.WXButton;

import org.json.JSONObject;

/**
 * Makes the buttons games ask for. The params are {type: "text"|"image", text, image,
 * style: {left, top, width, height (dp), backgroundColor, borderColor, borderWidth,
 * borderRadius, color, fontSize, textAlign}}; the button goes on the activity's content view
 * (or the given parent).
 */
public class WXButtonHelper {

    public static WXButton createButton(Activity activity, AppConfig appConfig, JSONObject params, ViewGroup parent) {
        final WXButton button = new WXButton(activity);
        JSONObject style = params.optJSONObject("style");
        // A missing style becomes empty, so every read below takes its default: 0 dp at the
        // top-left, 100 by 40 dp.
        if (style == null) style = new JSONObject();
        int left = DensityUtil.dip2px(activity, (float) style.optDouble("left", 0));
        int top = DensityUtil.dip2px(activity, (float) style.optDouble("top", 0));
        int width = DensityUtil.dip2px(activity, (float) style.optDouble("width", 100));
        int height = DensityUtil.dip2px(activity, (float) style.optDouble("height", 40));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color(style.optString("backgroundColor"), Color.TRANSPARENT));
        bg.setCornerRadius(DensityUtil.dip2px(activity, (float) style.optDouble("borderRadius", 0)));
        int borderWidth = DensityUtil.dip2px(activity, (float) style.optDouble("borderWidth", 0));
        // The stroke is set only for a positive width, in black by default; a border colour with
        // zero width is ignored.
        if (borderWidth > 0) {
            bg.setStroke(borderWidth, color(style.optString("borderColor"), Color.BLACK));
        }
        button.setBackground(bg);

        if ("image".equalsIgnoreCase(params.optString("type"))) {
            String image = params.optString("image");
            if (!TextUtils.isEmpty(image)) {
                // Text starting with "http" is used as the URL; anything else goes through
                // appConfig.resolveRealPathUrl.
                String url = image.startsWith("http") ? image : appConfig.resolveRealPathUrl(activity, image);
                Glide.with(activity).load(url).into(new SimpleTarget<android.graphics.drawable.Drawable>() {
                    @Override
                    public void onResourceReady(android.graphics.drawable.Drawable resource,
                                                Transition<? super android.graphics.drawable.Drawable> transition) {
                        // The loaded image replaces the GradientDrawable wholesale, so the style's
                        // colour, radius and border no longer show.
                        button.setBackground(resource);
                    }
                });
            }
        } else {
            button.setText(params.optString("text"));
            button.setTextColor(color(style.optString("color"), Color.WHITE));
            // fontSize is taken in dp, not sp, so the system font scale does not change it; the
            // default is 16.
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) style.optDouble("fontSize", 16));
            String align = style.optString("textAlign", "center");
            // Only "left" and "right" change the alignment; any other value, empty included,
            // centres the text.
            button.setGravity(Gravity.CENTER_VERTICAL | ("left".equals(align) ? Gravity.START
                    : "right".equals(align) ? Gravity.END : Gravity.CENTER_HORIZONTAL));
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = left;
        lp.topMargin = top;
        // The margins act as left and top because the content view is a FrameLayout. A given
        // parent has to honour FrameLayout params the same way.
        ViewGroup target = parent != null ? parent : (ViewGroup) activity.findViewById(android.R.id.content);
        target.addView(button, lp);
        return button;
    }

    private static int color(String value, int def) {
        return TextUtils.isEmpty(value) ? def : ColorUtil.parseColor(value);
    }
}
