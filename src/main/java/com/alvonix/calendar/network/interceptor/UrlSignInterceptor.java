/*
 * Adds a time-stamped signature to each request's URL query. The existing query pairs are parsed
 * into a map and signed by NetworkUtils together with the fixed access key, the secret and the
 * current time in milliseconds. _ak, _time and _sign are then appended before the request
 * proceeds.
 */
package com.alvonix.calendar.network.interceptor;

import android.text.TextUtils;

import com.alvonix.calendar.network.config.NetworkUtils;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UrlSignInterceptor implements Interceptor {
    private static final String TAG = "URLSignInterceptor";


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String queryStr = request.url().query();
        LinkedHashMap<String, String> query = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(queryStr)) {
            String[] pairs = queryStr.split("&");
            for (String str : pairs) {
                // With no split limit, "a=b=c" gives the parts a, b and c, and only b is kept as
                // the value. A pair with no '=' is skipped, and values stay percent-encoded.
                String[] strings = str.split("=");
                if (strings.length >= 2) {
                    query.put(strings[0], strings[1]);
                }
            }
        }

        long timestamp_date = System.currentTimeMillis();

        String credential = "YOUR_ACCESS_KEY";
        String skey = "YOUR_SECRET_KEY";
        String signature = "";
        signature = NetworkUtils.getSignature(credential, skey, query, timestamp_date);

        HttpUrl newUrl;
        HttpUrl oldUrl = request.url();
        HttpUrl.Builder builder = oldUrl.newBuilder();
        // These three parameters are added after signing, so the signature covers only the
        // request's original query pairs.
        builder.addQueryParameter("_ak", credential);
        builder.addQueryParameter("_time", String.valueOf(timestamp_date));
        builder.addQueryParameter("_sign", signature);
        newUrl = builder.build();

        Request.Builder newRequest = request.newBuilder();
        newRequest.url(newUrl);
        request = newRequest.build();

        return chain.proceed(request);
    }
}
