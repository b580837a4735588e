/*
 * Shows an AlertDialog naming the game and routes its buttons to a presenter: the positive "下载" to
 * onConfirm, the negative "退出" to onExit.
 */
package com.vallavan.lib.leto.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelnefen.game.base.bean.GameModel;

/**
 * Asks, when the user leaves a game that has an app, whether to download the app first.
 */
public class ExitDialog {

    public interface BasePresenter {
        /** download the game's app, then leave */
        void onConfirm();

        /** just leave */
        void onExit();
    }

    public AlertDialog show(Activity activity, GameModel gameModel, final BasePresenter presenter) {
        // A null model or null name shows empty marks, 《》, instead of throwing.
        String name = gameModel == null || gameModel.getName() == null ? "" : gameModel.getName();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("下载《" + name + "》客户端，随时畅玩？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The presenter may be null; then either button only closes the dialog, as
                        // AlertDialog buttons do.
                        if (presenter != null) presenter.onConfirm();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (presenter != null) presenter.onExit();
                    }
                })
                .create();
        // The dialog is already showing when returned. Back or a tap outside closes it without
        // calling either presenter method.
        dialog.show();
        return dialog;
    }
}
