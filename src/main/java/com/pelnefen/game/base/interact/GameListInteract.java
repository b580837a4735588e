/*
 * Builds a GET URL for the game list from the channel id, the host package name and an optional
 * game id, sends it through RxVolley and turns the decoded list or the error into GameListListener
 * calls. Null data reaches onSuccess as an empty list. An exception while building or queuing the
 * request is reported as a "-1" failure that carries the exception's message.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the games the game center lists.
 */
@Keep
public class GameListInteract {

    public static void getGameList(final Context context, final String appId, final GameListListener listener) {
        try {
            // A null appId is sent as an empty game_id, so the query always carries all three
            // keys.
            String url = SdkApi.getGameList() + "?app_id=" + BaseAppUtil.getChannelID(context)
                    + "&packagename=" + context.getPackageName() + "&game_id=" + (appId == null ? "" : appId);
            HttpCallbackDecode<List<GameModel>> callback = new HttpCallbackDecode<List<GameModel>>(context, null,
                    new TypeToken<List<GameModel>>() {
                    }.getType()) {
                @Override
                public void onDataSuccess(List<GameModel> data) {
                    if (listener != null) {
                        listener.onSuccess(data == null ? new ArrayList<GameModel>() : data);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    if (listener != null) {
                        listener.onFail(code, msg);
                    }
                }
            };
            // shouldCache(false) makes every call go to the network, and the context is the
            // request's tag.
            new RxVolley.Builder().shouldCache(false).url(url).callback(callback).setTag(context).doTask();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFail("-1", e.getMessage());
            }
        }
    }

    @Keep
    public interface GameListListener {
        void onSuccess(List<GameModel> list);

        void onFail(String code, String msg);
    }
}
