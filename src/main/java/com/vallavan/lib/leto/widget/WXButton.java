/*
 * A text view that centres its text and takes clicks, used as a button laid over a game; text,
 * style, size and place are left to whoever creates it.
 */
package com.vallavan.lib.leto.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

/**
 * A button a game asks for (user info, feedback, game club, settings), laid over the game at the
 * place and in the style the game gives.
 */
public class WXButton extends AppCompatTextView {

    public WXButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
