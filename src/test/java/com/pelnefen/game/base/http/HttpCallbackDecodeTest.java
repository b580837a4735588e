/*
 * Checks how HttpCallbackDecode turns a server body into callbacks. A body with code 200 has its
 * data field decoded to the type argument of the anonymous subclass and handed to onDataSuccess.
 * Any other code, a body that is not JSON, or a transport failure reaches onFailure with a string
 * code and a message. Each test records calls into the shared events list and compares its
 * toString at the end, so the order of calls matters.
 */
package com.pelnefen.game.base.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.internal.LinkedTreeMap;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.LetoError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** How the game server's answers are decoded for the callers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpCallbackDecodeTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void dataIsDecodedAsTheSubclassTypeArgument() {
        // Both constructor arguments are null, so the decoding done by onSuccess runs without
        // either of them.
        new HttpCallbackDecode<GameModel>(null, null) {
            @Override
            public void onDataSuccess(GameModel data) {
                // The JSON id 42 comes back through getAppId, so the model maps the body's id
                // field to the app id.
                events.add(data.getAppId() + ":" + data.getName());
            }
        }.onSuccess("{\"code\":200,\"msg\":\"ok\",\"data\":{\"id\":42,\"name\":\"跳一跳\"}}");
        assertEquals("[42:跳一跳]", events.toString());
    }

    @Test
    public void aRawCallbackGetsTheTypeItIsGiven() {
        @SuppressWarnings("rawtypes")
        HttpCallbackDecode raw = new HttpCallbackDecode(null, null) {
            @Override
            public void onDataSuccess(Object data) {
                events.add(data.getClass().getSimpleName());
            }
        };
        raw.onSuccess("{\"code\":200,\"data\":{\"id\":1}}");
        raw.setDataType(GameModel.class);
        raw.onSuccess("{\"code\":200,\"data\":{\"id\":1}}");
        assertEquals("[" + LinkedTreeMap.class.getSimpleName() + ", GameModel]", events.toString());
    }

    @Test
    public void otherCodesAndBadBodiesAreFailures() {
        HttpCallbackDecode<Object> callback = new HttpCallbackDecode<Object>(null, null) {
            @Override
            public void onDataSuccess(Object data) {
                events.add("data");
            }

            @Override
            public void onFailure(String code, String msg) {
                events.add(code + ":" + msg);
            }
        };
        callback.onSuccess("{\"code\":10001,\"msg\":\"limit\"}");
        callback.onSuccess("<html>");
        callback.onFailure(404, null, "Not Found");
        // Three failures arrive in order. The server's own code and msg pass through as given. A
        // body of <html> is not JSON and maps to LetoError.UNKNOW_EXCEPTION with the message bad
        // response. The transport overload's int 404 arrives as the string code 404.
        assertEquals("[10001:limit, " + LetoError.UNKNOW_EXCEPTION + ":bad response, 404:Not Found]", events.toString());
    }
}
