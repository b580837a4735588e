/*
 * Manages WebSocket connections for the script side, with one client per URL held in the sockets
 * map, so the URL is the handle every later call uses. connectSocket replaces any client already
 * stored under that URL with a new one from the socket factory. send and close look the URL up;
 * when it is unknown they do nothing but still reply with status 0. close leaves the entry in the
 * map, and a later connectSocket for the same URL replaces it.
 */
package com.vallavan.lib.leto.api.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.websocket.WebSocketClient;
import com.vallavan.lib.leto.websocket.WebSocketCloseCodes;
import com.vallavan.lib.leto.websocket.WebSocketFactory;
import com.vallavan.lib.leto.websocket.WebSocketImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
    "connectSocket",
    "SocketTask_send",
    "SocketTask_close"
})
public class SocketApi extends AbsModule {
    // Keyed by the exact url string, so two spellings of one address are separate entries.
    private Map<String, WebSocketClient> sockets = new HashMap<String, WebSocketClient>();
    private WebSocketFactory socketFactory;
    private AppConfig appConfig;
    private class DefaultSocketListener implements WebSocketClient.WebSocketListener {
    }
    public SocketApi(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;

        // Each connectSocket call uses whichever factory is set at that moment.
        setSocketFactory(new WebSocketImpl());
    }

    public void setSocketFactory(WebSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public void connectSocket(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);
            // url is required: getString throws when it is absent, which lands in the catch and
            // replies with status 1.
            String url = params.getString("url");
            boolean tcpNoDelay = params.optBoolean("tcpNoDelay", false);
            JSONArray jsonProtocols = params.optJSONArray("protocols");
            String[] protocols = null;
            if (jsonProtocols != null) {
                List<String> protocolList = new ArrayList<>();
                for (int i = 0; i < jsonProtocols.length(); i++) {
                    protocolList.add(jsonProtocols.optString(i));
                }
                // The protocol list is joined with ", " when connecting, so ["chat","json"]
                // becomes "chat, json". When the key is absent, null is passed instead.
                protocols = protocolList.toArray(new String[protocolList.size()]);
            }
            JSONObject header = params.optJSONObject("header");

            WebSocketClient socket = sockets.get(url);
            if (socket != null) {
                // An existing client for this URL is cancelled and closed with the going-away
                // code, using the code's name as reason, before the new one is created. This keeps
                // the map at one client per URL.
                socket.cancel();
                socket.close(WebSocketCloseCodes.CLOSE_GOING_AWAY.getCode(), WebSocketCloseCodes.CLOSE_GOING_AWAY.name());
            }
            sockets.remove(url);

            // With no factory set, the old client is still removed but nothing connects, and the
            // reply is still status 0.
            if (socketFactory != null) {
                socket = socketFactory.create();
                sockets.put(url, socket);
                socket.connect(url, protocols == null ? null : TextUtils.join(", ", protocols), header, tcpNoDelay, new DefaultSocketListener());
            }

            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException ex) {
            ex.printStackTrace();
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    public void send(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);
            String url = params.optString("url");
            String data = params.optString("data");
            // When base64 is true, data is Base64 text that is decoded to bytes before sending;
            // otherwise it is sent as a text message.
            boolean base64 = params.optBoolean("base64", false);

            WebSocketClient socket = sockets.get(url);
            if (base64) {
                // Decoding runs before the socket is checked, so bad Base64 throws
                // IllegalArgumentException and the Throwable catch replies with status 1, even for
                // an unknown URL.
                byte[] raw = Base64.decode(data, Base64.DEFAULT);
                if (socket != null) {
                    socket.send(raw);
                }
            } else {
                if (socket != null) {
                    socket.send(data);
                }
            }

            callback.onResult(packageResultData(event, 0, null));
        } catch (Throwable ex) {
            ex.printStackTrace();
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    public void close(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);
            String url = params.getString("url");
            // The defaults are the normal-close code and, as reason, the constant's name
            // "CLOSE_NORMAL".
            int code = params.optInt("code", WebSocketCloseCodes.CLOSE_NORMAL.getCode());
            String reason = params.optString("reason", WebSocketCloseCodes.CLOSE_NORMAL.name());

            WebSocketClient socket = sockets.get(url);
            if (socket != null) {
                socket.close(code, reason);
            }

            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException ex) {
            ex.printStackTrace();
            callback.onResult(packageResultData(event, 1, null));
        }
    }
}
