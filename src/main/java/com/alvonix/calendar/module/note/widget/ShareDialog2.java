/*
 * A bottom-sheet share dialog configured through ShareDialogBuilder. The builder gathers a title
 * and two optional listeners, then showDialog creates the dialog, places it at the bottom and
 * shows it. Showing runs onCreate, which inflates the layout, applies the title and wires each
 * button. A share button runs its listener, if any, and then dismisses; cancel only dismisses.
 */
package com.alvonix.calendar.module.note.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvonix.calendar.R;

/**
 * A bottom sheet with a title and two targets: WeChat friends and WeChat moments. Each tap calls
 * its listener, if one was set, and closes the sheet.
 */
public class ShareDialog2 extends Dialog {

    /**
     * The builder is read only in onCreate, so setter calls made after the dialog is shown do not
     * reach its views.
     */
    private final ShareDialogBuilder builder;

    public ShareDialog2(@NonNull Context context, ShareDialogBuilder builder) {
        super(context, R.style.note_custom_dialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_note_share_dialog2);
        TextView title = findViewById(R.id.share_title);
        // With no title set, the text from the layout stays.
        if (builder.title != null) {
            title.setText(builder.title);
        }
        findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.wechatListener != null) {
                    builder.wechatListener.onClick();
                }
                // The sheet closes after every tap, whether or not a listener was set.
                dismiss();
            }
        });
        findViewById(R.id.share_wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.wechatCircleListener != null) {
                    builder.wechatCircleListener.onClick();
                }
                dismiss();
            }
        });
        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnShareClickListener {
        void onClick();
    }

    /**
     * Setters return the builder so they can be chained before showDialog; every value is
     * optional.
     */
    public static class ShareDialogBuilder {
        private final Context context;
        private String title;
        private OnShareClickListener wechatListener;
        private OnShareClickListener wechatCircleListener;

        public ShareDialogBuilder(Context context) {
            this.context = context;
        }

        public ShareDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareDialogBuilder setWechatListener(OnShareClickListener listener) {
            this.wechatListener = listener;
            return this;
        }

        public ShareDialogBuilder setWechatCircleListener(OnShareClickListener listener) {
            this.wechatCircleListener = listener;
            return this;
        }

        /**
         * Builds the sheet at the bottom of the screen, full width, and shows it.
         */
        public ShareDialog2 showDialog() {
            ShareDialog2 dialog = new ShareDialog2(context, this);
            Window window = dialog.getWindow();
            // Removing the window's default background lets only the layout's own drawing show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            dialog.show();
            // The width is set after show(), once onCreate has set the content view. This makes
            // the shown window stretch to the full screen width.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            return dialog;
        }
    }
}
