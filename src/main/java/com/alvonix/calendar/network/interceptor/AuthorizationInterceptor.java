/*
 * Signs each outgoing OkHttp request and replaces its auth headers before passing it on. intercept
 * reads the method and gathers the parameters to sign: form fields for POST, URL query pairs
 * otherwise. It joins the URL path segments and takes the access key from the request's own "ak"
 * header. NetworkUtils builds the signature from that key's secret, the method, the path, the
 * current date string and those parameters. The same date string is sent in the Date header, so
 * the signed value and the sent value match.
 */
package com.alvonix.calendar.network.interceptor;

import android.text.TextUtils;

import com.alvonix.calendar.network.SecretKeyLookup;
import com.alvonix.calendar.network.config.NetworkUtils;
import com.alvonix.calendar.util.Strings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AuthorizationInterceptor implements Interceptor{
    private static final String TAG = "AuthorizationIntercepto";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The time is read once, so the signed date and the Date header are built from the same
        // instant.
        long timestamp_date = System.currentTimeMillis();
        String date = NetworkUtils.formatDate(timestamp_date);
        Request request = chain.request();
        HttpUrl url = request.url();
        String method = request.method();
        LinkedHashMap<String, Object> params;
        switch (method) {
            case "POST": {
                params = getPostMethodParam(request);
                break;
            }
            // Any method other than POST, such as PUT or DELETE, also falls through to signing the
            // URL query.
            case "GET":
            default: {
                params = getGetMethodParam(request);
            }
        }
        String uri = Strings.joinList(url.pathSegments(), "/");
        String ak = request.header("ak");
        if (TextUtils.isEmpty(ak)) {
            ak = "phone_alvonix_calendar";
        }
        StringBuilder auth = new StringBuilder();
        // The header value is the fixed scheme word, the access key and the signature, separated
        // by single spaces.
        auth.append("LETV" + " ").append(ak + " ")
                .append(NetworkUtils.getSignature1(SecretKeyLookup.getSecretKey(ak),
                        method, uri, null, date, params));

        // addHeader appends rather than replaces, so the old headers are removed first to avoid
        // sending two of each. The ak header is dropped, so it serves only the key lookup and is
        // not sent.
        return chain.proceed(request.newBuilder()
                .removeHeader("Authorization")
                .removeHeader("Date")
                .removeHeader("ak")
                .addHeader("Authorization", auth.toString())
                .addHeader("Date", date)
                .build());

    }

    //    带参数的get请求对参数进行签名
    private LinkedHashMap<String, Object> getGetMethodParam(Request request) {
        // The query is split on '&' and on the first '=' only, so "a=1&b=x=y&c" yields {a=1,
        // b=x=y}. "c" has no value and is left out, a repeated key keeps its last value, and
        // values stay percent-encoded as in the URL.
        String query = request.url().query();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(query)) {
            String[] pairs = query.split("&");
            for (String str : pairs) {
                String[] strings = str.split("=", 2);
                if (strings.length >= 2) {
                    params.put(strings[0], strings[1]);
                }
            }

        }
        return params;

    }

    private LinkedHashMap<String, Object> getPostMethodParam(Request request) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        RequestBody requestBody = request.body();
        // Form values are decoded before signing but names stay encoded. A multipart body signs
        // the URL query instead, and any other body type signs an empty map.
        if (requestBody instanceof FormBody) {
            FormBody  formBody = (FormBody) requestBody;
            for (int i = 0; i < formBody.size(); i++) {
                String value = formBody.encodedValue(i);
                value = decodeParam(value);
                params.put(formBody.encodedName(i), value);
            }
        } else if (requestBody instanceof MultipartBody) {
            params = getGetMethodParam(request);
        }
        return params;
    }

    private String decodeParam(String param) {
        String result = "";
        try {
            // Only UnsupportedEncodingException is caught, and in that case an empty string is
            // signed. URLDecoder also turns '+' into a space.
            result = URLDecoder.decode(param,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
