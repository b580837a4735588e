package com.vallavan.lib.leto.websocket;

import android.text.TextUtils;

import com.pelnefen.game.base.util.OkHttpUtil;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

import org.json.JSONObject;

/**
 * Web sockets over OkHttp.
 */
public class WebSocketImpl implements WebSocketFactory {

    @Override
    public WebSocketClient create() {
        return new Client();
    }

    static class Client implements WebSocketClient {
        private WebSocket socket;

        @Override
        public void connect(String url, String protocol, JSONObject header, boolean tcpNoDelay, final WebSocketListener listener) {
            OkHttpClient client = OkHttpUtil.getClient();
            Request.Builder builder = new Request.Builder().headers(Headers.of(OkHttpUtil.parseJsonToMap(header))).url(url);
            if (!TextUtils.isEmpty(protocol)) builder.header("Sec-WebSocket-Protocol", protocol);
            socket = client.newWebSocket(builder.build(), new okhttp3.WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    if (listener != null) listener.onOpen(Client.this);
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    if (listener != null) listener.onMessage(Client.this, text);
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    if (listener != null) listener.onMessage(Client.this, bytes.toByteArray());
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    if (listener != null) listener.onClosed(Client.this, code, reason);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    if (listener != null) listener.onFailure(Client.this, t);
                }
            });
        }

        @Override
        public boolean send(String text) {
            return socket != null && socket.send(text);
        }

        @Override
        public boolean send(byte[] bytes) {
            return socket != null && socket.send(ByteString.of(bytes));
        }

        @Override
        public void close(int code, String reason) {
            if (socket != null) socket.close(code, reason);
        }

        @Override
        public void cancel() {
            if (socket != null) socket.cancel();
        }
    }
}
