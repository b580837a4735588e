/*
 * Shows a small share menu anchored to the bottom-right of the window, with text, image and
 * optional web entries. Each entry calls the matching listener stored in the builder and then
 * dismisses the dialog. The Builder collects the listeners, the web flag and a right offset.
 * create() positions the window with that offset and a fixed bottom offset but does not show it.
 * The views exist only after onCreate has run, so setButtonTexts and setButtonTint must be called
 * after show().
 */
package com.alvonix.calendar.module.note.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvonix.calendar.R;

public class ShareDialog extends Dialog {
    private TextView textShareView;
    private TextView imgShareView;
    private TextView webShareView;
    private Builder builder;

    public ShareDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.note_custom_dialog);
        this.builder = builder;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_note_share_container);
        textShareView = (TextView) findViewById(R.id.text_share_view);
        imgShareView = (TextView) findViewById(R.id.img_share_view);
        webShareView = (TextView) findViewById(R.id.web_share_view);

        textShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the clicked entry view, and the dialog closes after it
                // returns.
                builder.textListener.onClick(v);
                ShareDialog.this.dismiss();
            }
        });

        imgShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.imageListener.onClick(v);
                ShareDialog.this.dismiss();
            }
        });

        /** 网络分享：开启且监听器不为空时，显示该菜单项，并设置监听器*/
        if (builder.showWebShare && builder.webListener != null) {
            // Otherwise the web entry keeps the visibility the layout gives it and gets no click
            // handler.
            webShareView.setVisibility(View.VISIBLE);
            webShareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.webListener.onClick(v);
                    ShareDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * The second id labels the image entry. The web entry's text is set even when that entry is
     * not shown.
     */
    public void setButtonTexts(@StringRes int text, @StringRes int textPath, @StringRes int webUrl) {
        textShareView.setText(text);
        imgShareView.setText(textPath);
        webShareView.setText(webUrl);
    }

    /**
     * Drawable.setTint needs API 21 or later. It tints the background drawable of each of the
     * three entries.
     */
    public void setButtonTint(@ColorInt int tintColor) {
        textShareView.getBackground().setTint(tintColor);
        imgShareView.getBackground().setTint(tintColor);
        webShareView.getBackground().setTint(tintColor);
    }

    public static class Builder {
        private ShareClickListener textListener;
        private ShareClickListener imageListener;
        private ShareClickListener webListener;
        private Context context;
        private boolean showWebShare;
        /**
         * Horizontal offset in pixels from the right screen edge. Because of Gravity.RIGHT in
         * create(), it is applied as wl.x.
         */
        private int right;


        public Builder(Context context) {
            this.context = context;
            // getDimension returns pixels as a float, and the cast truncates it.
            right = (int) context.getResources().getDimension(R.dimen.size_dimen_102);
        }

        public Builder setTextListener(ShareClickListener listener) {
            this.textListener = listener;
            return this;
        }

        public Builder setImageListener(ShareClickListener listener) {
            this.imageListener = listener;
            return this;
        }

        /**
         * Call order matters: setShowWebShare(true) resets this value to size_dimen_82. So
         * setRightDimen followed by setShowWebShare(true) ends at 82, while the reverse order
         * keeps the custom value.
         */
        public Builder setRightDimen(@DimenRes int rightResId) {
            right = (int) context.getResources().getDimension(rightResId);
            return this;
        }

        public Builder setWebListener(ShareClickListener listener) {
            this.webListener = listener;
            return this;
        }

        /**
         * Passing false leaves the current right offset as it is.
         */
        public Builder setShowWebShare(boolean show) {
            if (show) {
                right = (int) context.getResources().getDimension(R.dimen.size_dimen_82);
            }
            this.showWebShare = show;
            return this;
        }

        public ShareDialog create() {
            ShareDialog shareDialog = new ShareDialog(context, this);
            Window window = shareDialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // With BOTTOM|RIGHT gravity, wl.x is measured inward from the right edge and wl.y
            // upward from the bottom edge.
            window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams wl = window.getAttributes();
            // The bottom offset is always size_dimen_60 converted to pixels; only the right offset
            // can be configured.
            int height = (int) context.getResources().getDimension(R.dimen.size_dimen_60);
            wl.y = height;
            wl.x = right;
            window.setAttributes(wl);
            return shareDialog;
        }
    }

    public interface ShareClickListener {
        void onClick(View view);
    }
}
