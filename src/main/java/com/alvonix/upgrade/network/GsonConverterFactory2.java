/*
 * Supplies Retrofit with converters that turn JSON response bodies into objects and request
 * objects into JSON bodies, all using one Gson instance. Each converter gets a TypeAdapter fetched
 * from that Gson for the declared type, and the annotations Retrofit passes are ignored.
 */
package com.alvonix.upgrade.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory2 extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion. Decoding from JSON
     * (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory2 createDefault() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Decoding from JSON
     * (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory2 create(Gson gson) {
        // Rejected here so the failure shows up when the factory is built rather than on the first
        // request.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory2(gson);
    }

    private final Gson gson;

    private GsonConverterFactory2(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // The adapter is resolved when Retrofit asks for a converter, and the same Gson is passed
        // along so the converter builds its JsonReader with that Gson's settings.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
