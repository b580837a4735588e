/*
 * Moves the user between mini apps. navigateToMiniProgram looks up the requested appId
 * asynchronously and launches it. If that lookup fails, it tries once more with a random game from
 * the current app's list, and the second attempt does not fall back again. navigateBackMiniProgram
 * opens this app's recorded source app through a deep-link URI and passes the current app's id and
 * top page as the new source. navigateToMoreMiniProgram opens the game center. Replies use status
 * 0 on success, 1 on failure, and 2 when there is no app to return to.
 */
package com.vallavan.lib.leto.api.button;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoLauncher;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.utils.AppUtil;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.interact.GameListInteract;
import com.pelnefen.game.base.interact.GetGameInfoInteract;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"navigateToMiniProgram", "navigateBackMiniProgram", "navigateToMoreMiniProgram" })
public class MiniProgramApi extends AbsModule {

    private AppConfig appConfig;

    public MiniProgramApi(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
    }

    public void navigateToMiniProgram(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);
            // A missing appId reads as an empty string, which is still looked up.
            String appId = params.optString("appId");
            try {
                // The lookup is asynchronous, so its outcome reaches the callback later through
                // launchGameByAppId. This catch covers only an ActivityNotFoundException thrown
                // while starting the lookup.
                launchGameByAppId(appId, event, callback, true);
            } catch(ActivityNotFoundException ex) {
                callback.onResult(packageResultData(event, 1, null));
            }
        } catch (JSONException ex) {
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    public void navigateBackMiniProgram(String event, String paramString, IApiCallback callback) {
        String srcAppId = appConfig.getSrcAppId();
        // With no source app recorded there is nothing to return to, so the call replies with
        // status 2 and an errMsg and starts no activity.
        if (TextUtils.isEmpty(srcAppId)) {
            final JSONObject err = new JSONObject();
            try {
                err.put("errMsg", "No back entry mini app");
            } catch (JSONException ex) {
            }
            callback.onResult(packageResultData(event, 2, err));
            return;
        }

        String srcAppPath = appConfig.getSrcAppPath();
        // This flag describes the current app's host and travels in the intent. The URI scheme
        // below is chosen from where the source app runs.
        boolean srcInGameBox = AppUtil.isInGameBox(mContext);
        String uriString;
        if (appConfig.isSrcInGameBox()) {
            uriString = String.format("leto.%s://mgc.com/%s", srcAppId, srcAppPath);
        } else {
            uriString = String.format("mgc.game.box://mgc.com/%s/%s", srcAppId, srcAppPath);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriString));
            intent.putExtra("app_id", srcAppId);
            intent.putExtra("src_app_id", appConfig.getAppId());
            intent.putExtra("src_in_game_box", srcInGameBox);
            intent.putExtra("src_app_path", mLetoContainer.getPageManager().getTopPage().getPagePath());
            intent.putExtra("user_id", appConfig.getUserId());
            intent.putExtra("app_path", srcAppPath);
            intent.putExtra("show_kp", false);
            intent.putExtra("more_btn_pos", appConfig.getMorePos());
            intent.putExtra("src_more_btn_pos", appConfig.getMorePos());
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity, so the call works whatever mContext is.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

            // Status 0 is sent once startActivity returns, which shows that some activity handles
            // the URI, not that the source app has opened.
            callback.onResult(packageResultData(event, 0, null));
        } catch (ActivityNotFoundException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public void navigateToMoreMiniProgram(String event, String paramString, IApiCallback callback) {
        try {
            // Opens the game center with this app's orientation, id and path. Only a missing
            // activity is reported, as status 1.
            Leto.getInstance().startGameCenter(mContext, appConfig.getRequestedOrientation(), appConfig.getAppId(), appConfig.getAppPath());
            callback.onResult(packageResultData(event, 0, null));
        } catch (ActivityNotFoundException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // When isFallback is true, a failed lookup may still try a random game; when it is false, a
    // failure ends the chain with status 1. One request therefore makes at most two game-info
    // lookups.
    private void launchGameByAppId(final String appId,
                                   final String event,
                                   final IApiCallback callback,
                                   final boolean isFallback) {
        GetGameInfoInteract.getGameInfo(mContext, appId, new GetGameInfoInteract.GetGameInfoListener() {
            @Override
            public void onSuccess(GameModel gameModel) {
                // A successful reply with a null model counts as failure and does not fall back.
                if (gameModel != null) {
                    // Launches with the current app as source, the looked-up app as target, scene
                    // GAME, and the current time in milliseconds as a string.
                    LetoLauncher
                        .launchGame(mContext,
                                appConfig.getAppId(),
                                gameModel.getAppId(),
                                gameModel,
                                LetoScene.GAME, String.valueOf(System.currentTimeMillis()), null);
                    handlerCallBackResult(callback, event, 0, null);
                } else {
                    handlerCallBackResult(callback, event, 1, null);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // on the first attempt, fall back to a random game from the list
                if (isFallback) {
                    launchRandomGame(event, callback);
                } else {
                    handlerCallBackResult(callback, event, 1, null);
                }
            }
        });
    }

    private void launchRandomGame(String event, IApiCallback callback) {
        GameListInteract.getGameList(mContext, appConfig.getAppId(), new GameListInteract.GameListListener() {
            @Override
            public void onSuccess(List<GameModel> list) {
                // An empty list leaves nothing to launch, so the request fails with status 1.
                if (list.isEmpty()) {
                    handlerCallBackResult(callback, event, 1, null);
                    return;
                }

                // nextInt(size) picks each index from 0 to size minus 1 with equal chance; a list
                // of 4 gives an index from 0 to 3.
                GameModel gameModel = list.get(new Random().nextInt(list.size()));
                // The retry uses the chosen game's numeric id as the appId and passes false. A
                // second failure then ends with status 1 instead of fetching the list again.
                launchGameByAppId(String.valueOf(gameModel.getId()), event, callback, false);
            }

            @Override
            public void onFail(String code, String msg) {
                handlerCallBackResult(callback, event, 1, null);
            }
        });
    }
}
