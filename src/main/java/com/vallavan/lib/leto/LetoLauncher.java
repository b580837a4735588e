/*
 * Launches a mini game. A non-null game model is first saved to the local game cache, and its
 * orientation and name are used for the game page; portrait with no title applies otherwise. The
 * game page is then started through WebViewActivity. The listener hears onLaunched only after that
 * start returns, or onError when the input is missing or the start throws.
 */
package com.vallavan.lib.leto;

import android.content.Context;
import android.text.TextUtils;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.GameUtil;
import com.vallavan.lib.leto.main.WebViewActivity;
import com.vallavan.lib.leto.trace.LetoTrace;

/**
 * Starts a mini game: its details go to the game cache (the game page reads them from there
 * first), then the game page opens.
 */
public class LetoLauncher {
    private static final String TAG = "LetoLauncher";

    public static void launchGame(Context context, String srcAppId, String appId, GameModel model,
                                  LetoScene scene, String clientKey, IJumpListener listener) {
        // A null context or an empty app id ends here, before anything is saved or opened.
        if (context == null || TextUtils.isEmpty(appId)) {
            if (listener != null) listener.onError(JumpError.GAME_NOT_FOUND, appId);
            return;
        }
        String orientation = "portrait";
        String title = null;
        if (model != null) {
            // The details are saved before the page opens, so they are in place when the page
            // reads them.
            GameUtil.saveGameDetail(context, model);
            if (!TextUtils.isEmpty(model.getDeviceOrientation())) orientation = model.getDeviceOrientation();
            title = model.getName();
        }
        LetoTrace.d(TAG, "launch " + appId + " from " + srcAppId + " scene " + scene);
        try {
            // A null scene is sent as DEFAULT's value, 0.
            WebViewActivity.startGame(context, title, appId, srcAppId, orientation,
                    scene == null ? LetoScene.DEFAULT.getValue() : scene.getValue(), clientKey);
        } catch (RuntimeException e) {
            LetoTrace.w(TAG, "launch failed: " + e.getMessage());
            if (listener != null) listener.onError(JumpError.COMMON, appId);
            return;
        }
        if (listener != null) listener.onLaunched();
    }
}
