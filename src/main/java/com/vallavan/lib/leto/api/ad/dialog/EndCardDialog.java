/*
 * Builds a full-screen black dialog around a video view, hands the ad and the listener to the
 * presenter, and shows it. The close button in the view dismisses the dialog, then reports
 * onClose. The back key only reports onBack and leaves the dialog open, so the caller decides what
 * back does.
 */
package com.vallavan.lib.leto.api.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.vallavan.lib.leto.api.ad.AdPresenter;
import com.vallavan.lib.leto.api.ad.AdViewBuilder;

/**
 * Plays a video ad of the game server full screen, its end card after it. The presenter runs the
 * video and reports; the listener hears show, click, error, close and back.
 */
public class EndCardDialog {

    public interface EndCardListener {
        void onAdShow();

        void onAdClick();

        void onAdError(String msg);

        void onClose();

        void onBack();
    }

    public static Dialog show(Context context, AdPresenter presenter, MgcAdBean adBean, final EndCardListener listener) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View adView = AdViewBuilder.createVideoView(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onClose();
            }
        });
        dialog.setContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        // Not cancelable, so back and outside touches never dismiss the dialog on their own.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Back is taken on key up only, and consumed, so the listener hears it once per
                // press.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (listener != null) listener.onBack();
                    return true;
                }
                return false;
            }
        });
        // The bean is set before loadAdView so the presenter loads this ad into the view; the
        // dialog shows after loading has started.
        presenter.setAdBean(adBean);
        presenter.loadAdView(context, adView, listener);
        dialog.show();
        return dialog;
    }
}
