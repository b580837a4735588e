/*
 * Shows a titled text-entry dialog whose texts, length limit and two callbacks are collected in
 * Builder. Builder.create constructs the dialog, shows it at once and then sets its window width
 * to the display width less twice the small margin, so callers receive a dialog that is already
 * visible. The views are looked up and filled in onCreate from the builder kept in params; each
 * button passes the current text to its callback and then dismisses the dialog.
 */
package com.alvonix.calendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonix.calendar.R;

public class InputDialog extends Dialog {
    private Builder params;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView mTitle;
    private EditText mEditText;

    /**
     * The builder is only stored here; its values are read when onCreate runs during show.
     */
    public InputDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.custom_dialog);
        this.params = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_edit_dialog);

        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.concern);

        mTitle = findViewById(R.id.title);
        mEditText = findViewById(R.id.input);

        confirmButton.setText(params.confirmText);
        cancelButton.setText(params.cancelText);

        mTitle.setText(params.title);
        mEditText.setText(params.content);
        mEditText.setHint(params.hint);
        // Places the cursor after the preset text so typing continues at its end.
        if (!TextUtils.isEmpty(params.content)) {
            mEditText.setSelection(params.content.length());
        }

        // LengthFilter counts characters, so maxEms caps the number of characters typed, 20 unless
        // setMaxEms changed it.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(params.maxEms)});
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the live Editable from the field, read before the dialog
                // is dismissed.
                params.confirmListener.onInput(mEditText.getText());
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.cancelListener.onInput(mEditText.getText());
                dismiss();
            }
        });
    }

    public interface InputCallback {
        void onInput(CharSequence input);
    }

    public static class Builder {
        private String title;
        private String content;
        private String hint;

        private String confirmText;
        private InputCallback confirmListener;

        private String cancelText;
        private InputCallback cancelListener;
        private Context context;
        /**
         * Default character limit handed to the LengthFilter in onCreate.
         */
        private int maxEms = 20;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirm(String confirm, InputCallback callback) {
            this.confirmText = confirm;
            this.confirmListener = callback;
            return this;
        }

        public Builder setCancel(String cancel, InputCallback callback) {
            this.cancelText = cancel;
            this.cancelListener = callback;
            return this;
        }

        public Builder setMaxEms(int maxEms) {
            this.maxEms = maxEms;
            return this;
        }

        public InputDialog create() {
            InputDialog inputDialog = new InputDialog(context, this);
            Window dialogWindow = inputDialog.getWindow();
            // The dialog is shown before its window is adjusted, so the transparent background and
            // width are applied to a window that has already gone through onCreate.
            inputDialog.show();
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager m = dialogWindow.getWindowManager();
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            int inset = (int) context.getResources().getDimension(R.dimen.margin_small);
            // Example: on a 1080-pixel-wide display where margin_small resolves to 16 px, the
            // width becomes 1080 - 32 = 1048.
            p.width = d.getWidth() - (inset * 2); // 宽度为屏幕宽度减去两侧边距
            dialogWindow.setAttributes(p);
            return inputDialog;
        }
    }
}
