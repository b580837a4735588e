/*
 * Describes one HTTP request: its base URL, method code, parameters and optional signature
 * headers. setHeaders asks SignatureUtil for one of three header sets, and needSignature reports
 * whether any were produced. encodeUrl turns the URL and parameters into a query string, and
 * toJsonStr renders the whole request as one readable text line. The four- and six-argument
 * constructors build headers at once, while the five-argument one leaves headers null until
 * setHeaders is called.
 */
package com.android.newsflow.network;

import java.net.URLEncoder;
import java.util.Map;

public class HttpHeaderParameter {

    public String baseUrl;
    public int httpType;
    public Map<String, String> params;
    public Map<String, String> headers;
    public boolean isJson;

    public HttpHeaderParameter(String baseUrl, Map<String, String> params, int httpMethod, String Host) {
        // Delegates with isJson and isApkUpdate both false, so the default signature headers are
        // built.
        this(baseUrl, params, httpMethod, Host, false, false);
    }

    /**
     * Host is not used and no headers are set, so needSignature() stays false until setHeaders
     * runs.
     */
    public HttpHeaderParameter(String baseUrl, Map<String, String> params, int httpMethod, String Host, boolean isJson) {
        this.baseUrl = baseUrl;
        this.httpType = httpMethod;
        this.params = params;
        this.isJson = isJson;
    }

    public HttpHeaderParameter(String baseUrl, Map<String, String> params, int httpMethod, String Host, boolean isJson, boolean isApkUpdate) {
        this.baseUrl = baseUrl;
        this.httpType = httpMethod;
        this.params = params;
        this.isJson = isJson;
        setHeaders(false, isApkUpdate, Host);
    }

    /**
     * isSkipControl takes precedence over isApkUpdate. The skip-control and default signatures
     * take the current time in milliseconds, while the APK-update headers take none.
     */
    public void setHeaders(boolean isSkipControl, boolean isApkUpdate, String Host) {
        if (isSkipControl) {
            headers = SignatureUtil.getSkipDetailControlHeaders(getHttpTypeStr(httpType), Host, System.currentTimeMillis(), params);
        } else if (isApkUpdate) {
            headers = SignatureUtil.getApkUpdateHeaders(getHttpTypeStr(httpType), Host, params);
        } else {
            headers = SignatureUtil.getSignature_V2(getHttpTypeStr(httpType), Host, System.currentTimeMillis(), params, isJson);
        }
    }

    public boolean needSignature() {
        return headers != null && headers.size() > 0;
    }

    public static interface Type {
        public int GET = 0x2001;
        public int POST = 0x2002;
        public int PUT = 0x2003;
        public int DELETE = 0x2004;
    }

    /**
     * Any unknown code falls back to "GET".
     */
    public String getHttpTypeStr(int httpType) {
        switch (httpType) {
            case Type.GET:
                return "GET";
            case Type.PUT:
                return "PUT";
            case Type.POST:
                return "POST";
            case Type.DELETE:
                return "DELETE";
        }
        return "GET";
    }

    /**
     * "?" is added only for GET and DELETE; for POST and PUT the pairs follow baseUrl directly.
     * Example: GET, baseUrl "u", params {a:"x y", b:null} gives "u?a=x+y&b=", in the map's
     * iteration order. Keys are appended without encoding.
     */
    public StringBuilder encodeUrl() {
        StringBuilder sb = new StringBuilder(baseUrl);
        if (null == params || params.size() == 0) {
            return sb;
        }
        boolean first = true;
        for(Map.Entry<String, String> entry : params.entrySet()) {
            if(first) {
                first = false;
                if (httpType == Type.GET || httpType == Type.DELETE) {
                    sb.append("?");
                }
            } else {
                sb.append("&");
            }
            String value = entry.getValue();
            if (value != null) {
                try {
                    sb.append(entry.getKey() + "=" + URLEncoder.encode(value, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(entry.getKey() + "=");
            }
        }
        return sb;
    }

    /**
     * Returns "" when there are no parameters, even if headers exist. Otherwise the result has the
     * form "url METHOD [PARAM] k:v,... [HEAD] k:v,...".
     */
    public final String toJsonStr() {
        String requestJson = "";
        if (null == params || params.size() == 0) {
            return requestJson;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append(" ");
        sb.append(getHttpTypeStr(httpType));
        sb.append(" ");
        sb.append("[PARAM]");
        sb.append(" ");
        boolean first = true;
        for(Map.Entry<String, String> entry : params.entrySet()) {
            if(first) {
                first = false;
            } else {
                sb.append(",");
            }
            sb.append(entry.getKey() + ":" + entry.getValue());
        }
        if (needSignature()) {
            sb.append(" ");
            sb.append("[HEAD]");
            sb.append(" ");
            boolean isFirst = true;
            for(Map.Entry<String, String> header_entry : headers.entrySet()) {
                if(isFirst) {
                    isFirst = false;
                } else {
                    sb.append(",");
                }
                sb.append(header_entry.getKey() + ":" + header_entry.getValue());
            }
        }
        requestJson = sb.toString();
        return requestJson;
    }
}
