/*
 * Builds the end card in code as a white, rounded, vertical box 300dp wide, then shows it in a
 * plain dialog. The box holds an icon, title, description, small rating bar, comment count and a
 * rounded button. Texts come from the ad's video ext; without an ext only the default button label
 * is set. A button tap only reports onAdClick and leaves the dialog open. Every dismissal, whether
 * by code, back or an outside touch, reports onClose through the dismiss listener.
 */
package com.vallavan.lib.leto.api.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.bean.mgc.VideoExt;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;

/**
 * The end card of a video ad: icon, title, text, rating, comments and the button of its ext.
 */
public class VideoAdDialog {

    public interface VideoAdListener {
        void onAdClick();

        void onClose();
    }

    public Dialog show(Context context, MgcAdBean adBean, final VideoAdListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // ext is null when the bean or its video is null, which selects the fallback branch below.
        VideoExt ext = adBean == null || adBean.video == null ? null : adBean.video.ext;
        // Sizes are given in dp and turned into pixels, so the 16dp padding scales with screen
        // density.
        int pad = DensityUtil.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtil.dip2px(context, 8));
        root.setBackground(bg);

        ImageView icon = new ImageView(context);
        int iconSize = DensityUtil.dip2px(context, 64);
        root.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        root.addView(title);
        TextView desc = new TextView(context);
        desc.setTextColor(Color.DKGRAY);
        root.addView(desc);
        RatingBar rating = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        rating.setNumStars(5);
        // An indicator rating shows the ext's value and takes no touch.
        rating.setIsIndicator(true);
        root.addView(rating, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView comments = new TextView(context);
        comments.setTextColor(Color.GRAY);
        root.addView(comments);
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(Color.parseColor("#FF9500"));
        btnBg.setCornerRadius(DensityUtil.dip2px(context, 18));
        button.setBackground(btnBg);
        // The button is 200 by 36dp, with 16dp of space above it.
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 200), DensityUtil.dip2px(context, 36));
        btnLp.topMargin = pad;
        root.addView(button, btnLp);

        if (ext != null) {
            // A non-null ext implies a non-null bean, so dappIconUrl is read without a check; it
            // is the icon used when the ext has none.
            GlideUtil.load(context, TextUtils.isEmpty(ext.endiconurl) ? adBean.dappIconUrl : ext.endiconurl, icon);
            title.setText(ext.endtitle);
            desc.setText(ext.enddesc);
            rating.setRating(ext.endrating);
            // The comment count is followed by a fixed Chinese suffix. An empty endbutton falls
            // back to the same default label as the else branch.
            comments.setText(ext.endcomments + "人评论");
            button.setText(TextUtils.isEmpty(ext.endbutton) ? "查看详情" : ext.endbutton);
        } else {
            button.setText("查看详情");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick();
            }
        });
        dialog.setContentView(root, new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onClose();
            }
        });
        // The dialog is returned after show so the caller can dismiss it, which also reports
        // onClose.
        dialog.show();
        return dialog;
    }
}
