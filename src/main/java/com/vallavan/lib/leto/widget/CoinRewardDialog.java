/*
 * Titleless dialog built in code: a white rounded column holding the description, the coin line in
 * orange at size 24, and an orange "知道了" button that only dismisses. The texts are filled in after
 * construction through setCoin and setDescription.
 */
package com.vallavan.lib.leto.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.util.DensityUtil;

/**
 * Tells the user the coins a task gave: "+N 金币" under the task's description.
 */
public class CoinRewardDialog extends Dialog {
    private final TextView coinView;
    private final TextView descView;

    public CoinRewardDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, so it runs first after super.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        int pad = DensityUtil.dip2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtil.dip2px(context, 8));
        root.setBackground(bg);
        descView = new TextView(context);
        descView.setTextColor(Color.DKGRAY);
        root.addView(descView);
        coinView = new TextView(context);
        coinView.setTextColor(Color.parseColor("#FF9500"));
        // One-argument setTextSize is in sp, so 24 follows the user's font scale.
        coinView.setTextSize(24);
        root.addView(coinView);
        TextView ok = new TextView(context);
        ok.setText("知道了");
        ok.setGravity(Gravity.CENTER);
        ok.setTextColor(Color.WHITE);
        GradientDrawable okBg = new GradientDrawable();
        okBg.setColor(Color.parseColor("#FF9500"));
        okBg.setCornerRadius(DensityUtil.dip2px(context, 18));
        ok.setBackground(okBg);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The button is 160 by 36 dp with a 20 dp gap above it; the 18 dp radius turns the 36 dp
        // height into a pill.
        LinearLayout.LayoutParams okLp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 160), DensityUtil.dip2px(context, 36));
        okLp.topMargin = pad;
        root.addView(ok, okLp);
        // The content is 260 dp wide and wraps its height; passing layout params is what makes the
        // width apply to the root.
        setContentView(root, new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 260), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCoin(int coin) {
        // E.g. setCoin(50) shows "+50 金币".
        coinView.setText("+" + coin + " 金币");
    }

    public void setDescription(String description) {
        descView.setText(description);
    }
}
