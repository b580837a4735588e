/*
 * Builds a small popup menu of three icon buttons (move, sticky, encrypt) that forwards each tap
 * to a caller-supplied callback. The Builder collects the callbacks and the sticky flag, and
 * create() sets up the window's gravity, offsets and background. Layout inflation, the choice of
 * sticky icon and the click wiring wait until onCreate, which runs when the dialog is first shown.
 * setIconTint therefore works only after show(), and setEncryptedIcon has no effect before it.
 */
package com.alvonix.calendar.module.note.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alvonix.calendar.R;

/**
 * Bottom-right popup with move, sticky and encrypt actions. Unlike ShareDialog, a click does not
 * dismiss it.
 */
public class MoreDialog extends Dialog{
    private ImageView moveImage;
    private ImageView stickyImage;

    private ImageView encryptImage;
    private Builder builder;
    /**
     * Copied from the Builder in onCreate and not changed afterward by this class.
     */
    private boolean isSticky = false;

    public MoreDialog(@NonNull Context context, Builder builder) {
        // The dialog's look comes from the note_custom_dialog theme, and the Builder keeps the
        // reference for onCreate to read.
        super(context, R.style.note_custom_dialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_more_container_dialog);
        moveImage = (ImageView) findViewById(R.id.move_img_view);
        stickyImage = (ImageView) findViewById(R.id.sticky_img_view);
        encryptImage = (ImageView) findViewById(R.id.encrypt_img_view);
        // The sticky state is read once in onCreate. Nothing in this class updates the sticky icon
        // afterward.
        isSticky = builder.isSticky;
        // A row that is already sticky shows the cancel icon, so the same button reads as undo.
        if (isSticky) {
            stickyImage.setImageResource(R.drawable.ic_detail_cancel_sticky);
        } else {
            stickyImage.setImageResource(R.drawable.ic_detail_sticky);
        }
        moveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three listeners must be set on the Builder, because the clicks call them
                // without null checks.
                builder.moveListener.onClick(v);

            }
        });
        stickyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.stickyListener.onClick(v);
            }
        });
        encryptImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.encryptListener.onClick(v);
            }
        });
    }

    /**
     * Does nothing before onCreate, since the view is looked up there.
     */
    public void setEncryptedIcon() {
        if (encryptImage != null) {
            encryptImage.setImageResource(R.drawable.ic_detail_cancel_encrypt);
        }
    }

    /**
     * Needs onCreate to have run and each view to have a background.
     */
    public void setIconTint(@ColorInt int color) {
        moveImage.getBackground().setTint(color);
        stickyImage.getBackground().setTint(color);
        encryptImage.getBackground().setTint(color);
    }


    /**
     * The dialog keeps this Builder and reads its fields only in onCreate. Setters called after
     * create() but before the first show() still take effect.
     */
    public static class Builder {
        private Context context;
        private MoreClickListener moveListener;
        private MoreClickListener stickyListener;
        private MoreClickListener encryptListener;
        private boolean isSticky = false;
        private boolean isEncryptEnabled = false;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMoveListener(MoreClickListener listener) {
            this.moveListener = listener;
            return this;
        }

        public Builder setStickyListener(MoreClickListener listener) {
            this.stickyListener = listener;
            return this;
        }

        public Builder setEncryptListener(MoreClickListener listener) {
            this.encryptListener = listener;
            return this;
        }

        public Builder setSticky(boolean sticky) {
            this.isSticky = sticky;
            return this;
        }

        public MoreDialog create() {
            MoreDialog shareDialog = new MoreDialog(context, this);
            Window window = shareDialog.getWindow();
            // A transparent window background hides the default dialog frame, so only what the
            // layout draws is visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Anchors the window to the bottom-right corner, and the x and y offsets below measure
            // from that corner.
            window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams wl = window.getAttributes();
            // getDimension returns pixels already scaled for display density as a float, and the
            // cast drops any fraction.
            int bottom = (int) context.getResources().getDimension(R.dimen.size_dimen_60);
            int right = (int) context.getResources().getDimension(R.dimen.size_dimen_26);
            // With BOTTOM|RIGHT gravity these are offsets inward from the bottom and right edges.
            wl.y = bottom;
            wl.x = right;
            // The changed attributes apply only once they are set back on the window.
            window.setAttributes(wl);

            return shareDialog;
        }
    }

    /**
     * Each callback receives the ImageView that was tapped.
     */
    public interface MoreClickListener {
        void onClick(View view);
    }


}
