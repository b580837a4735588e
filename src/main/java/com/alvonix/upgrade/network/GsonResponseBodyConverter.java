/*
 * Turns a response body into the requested type while first logging any upgrade error the server
 * reports. convert reads the whole body into a string once and hands it to logErrorResponse, which
 * parses it as UpgradeInfo only to log. It then parses the same text again with the type's
 * adapter.
 */
package com.alvonix.upgrade.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.alvonix.upgrade.response.UpgradeInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "GsonResponseBodyConvert";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // A response body can be consumed only once, so it is buffered as a string that both the
        // log check and the real parse can use.
        String response = value.string();
        logErrorResponse(response);
        try {
            MediaType contentType = value.contentType();
            // The charset comes from the Content-Type header when it names one, else UTF-8.
            Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
            InputStream inputStream = new ByteArrayInputStream(response.getBytes());
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            return adapter.read(jsonReader);
        } catch (IOException e) {
            throw new IOException(e);
        } finally {
            // Closed in every case, including parse failures.
            value.close();
        }
    }

    private void logErrorResponse(String response) {
        try {
            UpgradeInfo error = gson.fromJson(response, UpgradeInfo.class);
            // Logs errNo and errMsg whenever isValid returns false; text that fails to parse as
            // JSON is swallowed here, leaving error reporting to convert.
            if (!error.isValid()) {
                Log.d("Calendar.Upgrade", "error =" + error.errNo + ",mes=" + error.errMsg);
            }
        } catch (JsonParseException ignored) {

        }
    }
}
