/*
 * Turns a Retrofit response body into the declared type. The body text is read once, checked as a
 * generic Result so that an API-level failure is reported to ErrorHandler, and then decoded by the
 * Gson adapter. Neither kind of failure is thrown: an API failure is only reported, and a read
 * error is reported and yields null.
 */
package com.alvonix.calendar.network.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.alvonix.calendar.network.ApiException;
import com.alvonix.calendar.network.ErrorHandler;
import com.alvonix.calendar.network.Result;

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
        // The body can be read only once, so it is buffered into a string that both the Result
        // check and the adapter use.
        String body = value.string();
        checkApiResult(body);

        try {
            MediaType contentType = value.contentType();
            Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
            // Wraps the buffered string back into a stream so the adapter can read it through
            // Gson's JsonReader.
            InputStream inputStream = new ByteArrayInputStream(body.getBytes());
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            return adapter.read(jsonReader);
        } catch (IOException e) {
            ErrorHandler.handleNetworkError(e);
            // After an IO failure, callers receive null instead of an exception.
            return null;
        } finally {
            value.close();
        }
    }

    private void checkApiResult(String body) {
        try {
            Result apiRet = gson.fromJson(body, Result.class);
            // An empty body or a JSON null yields no result to check
            if (apiRet != null && !apiRet.isOk()) {
                ErrorHandler.handleNetworkError(new ApiException(apiRet.getErrno(), apiRet.getErrmsg()));
            }
        } catch (JsonParseException e) {
            // A body that does not fit the Result shape, such as the JSON array [1,2], makes Gson
            // throw. It is treated as having no error to report, and decoding goes on.
            return;
        }
    }
}
