/*
 * Shows a full-screen medal dialog whose title and icon come from a NoteDialogBuilder; the close
 * icon only dismisses it, and the button first runs the builder's listener and then dismisses. The
 * builder keeps its settings and hands itself to the dialog. create() shows the dialog first,
 * which runs onCreate and reads those settings, and only then sets the black background and
 * full-screen window size. The builder must therefore be fully set up before create() is called.
 */
package com.alvonix.calendar.module.note.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;

public class MedalObtainDialog extends Dialog {
    private TextView mTitle;
    private TextView detailText;
    private ImageView medalImage;
    private ImageView closeImage;

    private TextView mButton;
    private NoteDialogBuilder builder;

    public MedalObtainDialog(@NonNull Context context, NoteDialogBuilder builder) {
        super(context, R.style.medal_custom_dialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_medal_obtain_dialog);
        mTitle = (TextView) findViewById(R.id.medal_title);
        detailText = (TextView) findViewById(R.id.medal_detail);
        medalImage = (ImageView) findViewById(R.id.medal_img);
        closeImage = (ImageView) findViewById(R.id.close_img);
        mButton = (TextView) findViewById(R.id.all_medal_tv);
        // An empty or null title leaves whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(builder.title)) {
            mTitle.setText(builder.title);
        }
        // An icon id of -1 leaves the layout's own image in place.
        if (builder.iconResId != -1) {
            medalImage.setImageResource(builder.iconResId);
        }

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedalObtainDialog.this.dismiss();
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog as showing.
                builder.clickListener.onClick();
                MedalObtainDialog.this.dismiss();
            }
        });
    }

    public static class NoteDialogBuilder {

        private String title;
        private int iconResId;
        private NoteDialogClickListener clickListener;
        private Context context;

        public NoteDialogBuilder(Context context) {
            this.context = context;
        }

        public NoteDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NoteDialogBuilder setIconResId(int icon) {
            this.iconResId = icon;
            return this;
        }

        public NoteDialogBuilder setClickListener(NoteDialogClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public MedalObtainDialog create() {
            MedalObtainDialog dialog = new MedalObtainDialog(context, this);
            Window window = dialog.getWindow();
            // show() runs onCreate, which inflates the layout and reads the builder, before the
            // window background and attributes below are changed.
            dialog.show();
            window.setBackgroundDrawableResource(R.color.medal_dialog_black);
            window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Both dimensions are MATCH_PARENT, so the black background covers the whole window.
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
            return dialog;
        }

    }

    public interface NoteDialogClickListener {
        void onClick();
    }
}
