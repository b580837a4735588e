/*
 * Non-cancelable two-button message dialog anchored to the bottom of the window, built from
 * resources looked up by name through MResource. Both buttons only dismiss until callers swap in
 * their own listeners.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;

public class ErrorDialog extends Dialog {

    private TextView messageText;
    private Button firstButton, secondButton;

    public ErrorDialog(@NonNull Context context) {
        super(context, MResource.getIdByName(context, "R.style.LetoErrorDialog"));
        // Back and outside touches cannot close it; only a button handler can.
        setCancelable(false);
        setContentView(MResource.getIdByName(context, "R.layout.leto_error_dialog"));
        getWindow().setGravity(Gravity.BOTTOM);

        messageText = findViewById(MResource.getIdByName(context, "R.id.text_dialog"));

        firstButton = findViewById(MResource.getIdByName(context, "R.id.btn1"));
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        secondButton = findViewById(MResource.getIdByName(context, "R.id.btn2"));
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setSecondButtonText(String text) {
        secondButton.setText(text);
    }

    /**
     * Replaces the default dismiss handler, so the given listener must dismiss the dialog itself
     * if it should close. setSecondClickListener works the same way.
     */
    public void setFirstClickListener(View.OnClickListener listener) {
        firstButton.setOnClickListener(listener);
    }

    public void setSecondClickListener(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
    }
}
