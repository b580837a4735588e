/*
 * Sends one JSON request to the server and hands the decoded reply to an XyCallBack. Login
 * requests are encrypted with RSA; all other requests carry a token and are encrypted with an AES
 * key and IV. run drives the whole exchange: it checks the URL and a shared back-off time, reloads
 * the token and keys from stored params when any is missing, writes the body produced by
 * encodeRequest from whatever content holds at that moment, then checks, decodes and reports the
 * reply. setHttpHeader writes the headers and rewrites content with device fields and a signature.
 * callBack turns a numeric status and text into a JSONObject. Token, key, IV and back-off time are
 * static, so every instance shares them.
 */
package cn.com.xy.sms.sdk.net;

import android.text.TextUtils;
import android.util.Log;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.net.util.AesCipher;
import cn.com.xy.sms.sdk.net.util.ConnectionTracker;
import cn.com.xy.sms.sdk.net.util.HttpErrorPolicy;
import cn.com.xy.sms.sdk.net.util.KeyCodec;
import cn.com.xy.sms.sdk.net.util.RsaCrypto;
import cn.com.xy.sms.sdk.util.DexConfigHelper;
import cn.com.xy.sms.sdk.util.DuoquUtils;
import cn.com.xy.sms.sdk.util.FileUtils;
import cn.com.xy.sms.sdk.util.KeyManager;
import cn.com.xy.sms.sdk.util.StringUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries one request. The static state below is shared across instances and guarded
 * by NetRequester.LOCK wherever it touches stored params.
 */
public final class SecureHttpRunnable extends BaseHttpRunnable {

    private static final String API_VERSION = "2";
    /**
     * Value of the crypt request header. run sends this one for non-login requests and CRYPT_RSA
     * for login requests.
     */
    private static final String CRYPT_AES = "3";
    private static final String CRYPT_RSA = "6";
    /**
     * In decodeResponse, a reply whose crypt header is missing or equal to this is taken as not
     * encrypted.
     */
    private static final String NO_CRYPT = "0";
    /**
     * A reply whose nz header equals this is gunzipped after decryption.
     */
    private static final String GZIP_FLAG = "1";
    
    private static String TOKEN_KEY = "token_v2";
    private static String AES_KEY_KEY = "aesKey_v2";
    private static String AES_IV_KEY = "aesIv_v2";
    private static String API_LIST_KEY = "apilist_v2";
    private static String TOKEN_EXPIRED_KEY = "token_expired_time_v2";
    private static String RESPONSE_URL_KEY= "responseUrl_v2";
    private static String CRYPT_VERSION = "2";
    /**
     * computeSign joins pairs with these strings into the form key=value&key=value, then appends
     * SIGN_KEY_PARAM.
     */
    private static String KV_SEPARATOR = "=";
    private static String PARAM_SEPARATOR = "&";
    private static String SIGN_KEY_PARAM = "&signKey=";
    private static String EMPTY_STRING = "";

    private static final String CHANNEL_KEY = "chan";
    private static final String SDK_VERSION_KEY = "sdkver";
    private static final String UI_VERSION_KEY = "uiver";
    private static final String API_VERSION_HEADER = "apiver";
    private static final String DEVICE_PRINT_KEY = "dp";
    private static final String GZIP_HEADER_KEY = "nz";
    private static final String CRYPT_KEY = "crypt";
    private static final String TOKEN_PARAM_KEY = "tk";
    private static final String AI_KEY = "ai";
    private static final String XID_KEY = "x";
    private static final String PID_KEY = "p";
    private static final String SIGN_KEY = "si";
    private static final String NET_KEY = "net";
    private static final String ZERO_STRING = "0";
    private static final String ONE_STRING = "1";

    /**
     * Filled by setTokenAndKeys when run finds any of the three missing, and blanked by callBack
     * on status 3012 or 3013.
     */
    private static String token = null;
    private static byte[] aesKey = null;
    private static byte[] aesIv = null;
    /**
     * Epoch milliseconds before which run refuses to send and reports -7 instead. callBack sets it
     * when the server returns status 2002.
     */
    private static long nextRequestTime = 0;

    /**
     * Replaces the token, key and IV together. The key and IV strings go through KeyCodec.decode
     * before they are stored as bytes.
     */
    public static void setTokenAndKeys(String token, String strKey, String strIv) {
        SecureHttpRunnable.token = token;
        aesKey = KeyCodec.decode(strKey);
        aesIv = KeyCodec.decode(strIv);
    }

    public SecureHttpRunnable(String url, String content, XyCallBack callBack, boolean login) {
        super(url, null, content, login, EMPTY_STRING, callBack, true);
    }

    @Override
    public final void setHttpHeader(HttpRequestInfo requestInfo, boolean isLogin, String url,
            HttpURLConnection conn) {
        // This map does two jobs: it supplies the request properties set below, and it is the
        // header half of the signature input, so every non-empty value placed here is signed.
        Map<String, String> httpHead = new HashMap<>();
        //region http header
        httpHead.put(CHANNEL_KEY, KeyManager.channel);
        httpHead.put(SDK_VERSION_KEY, NetUtil.APPVERSION);
        httpHead.put(UI_VERSION_KEY, DexUtil.getUIVersion());
        httpHead.put(API_VERSION_HEADER, API_VERSION);
        String mdDp = DuoquUtils.getPid();
        // When pid is empty, dp is empty as well. computeSign then returns an empty signature,
        // because it needs dp to be longer than 10 characters.
        httpHead.put(DEVICE_PRINT_KEY, StringUtils.isNull(mdDp) ? EMPTY_STRING : StringUtils.getMD5(mdDp));

        // Login requests carry no token. The crypt header tells the server which cipher the body
        // uses.
        if (isLogin) {
            httpHead.put(CRYPT_KEY, CRYPT_RSA);
        } else {
            httpHead.put(TOKEN_PARAM_KEY, token);
            httpHead.put(CRYPT_KEY, CRYPT_AES);
        }

        // The body sent is gzipped and then encrypted bytes, not text.
        conn.addRequestProperty("Content-Type", "application/octet-stream");
        conn.addRequestProperty(API_VERSION_HEADER, httpHead.get(API_VERSION_HEADER));
        conn.addRequestProperty(UI_VERSION_KEY, httpHead.get(UI_VERSION_KEY));
        conn.addRequestProperty(SDK_VERSION_KEY, httpHead.get(SDK_VERSION_KEY));
        conn.addRequestProperty(CHANNEL_KEY, httpHead.get(CHANNEL_KEY));
        conn.addRequestProperty(DEVICE_PRINT_KEY, httpHead.get(DEVICE_PRINT_KEY));

        if (isLogin) {
            conn.addRequestProperty(CRYPT_KEY, httpHead.get(CRYPT_KEY));
        } else {
            conn.addRequestProperty(TOKEN_PARAM_KEY, httpHead.get(TOKEN_PARAM_KEY));
            conn.addRequestProperty(CRYPT_KEY, httpHead.get(CRYPT_KEY));
        }
        addExtendHeader(conn);
        //endregion

        // exchange content
        content = buildRequestBody(content, httpHead, isLogin);
    }

    /**
     * Adds ai, x and p to the caller's JSON. Non-login requests also get net and then si, so the
     * signature covers net. If content does not parse as a JSON object, the JSONException is
     * logged and content is returned unchanged and unsigned.
     */
    private String buildRequestBody(String content, Map<String, String> httpHead, boolean isLogin) {
        try {
            JSONObject json = new JSONObject(content);
            json.put(AI_KEY, DuoquUtils.getAI());
            json.put(XID_KEY, DuoquUtils.getXid());
            json.put(PID_KEY, DuoquUtils.getPid());
            if (!isLogin) {
                json.put(NET_KEY, String.valueOf(getCurrentNetType()));
                json.put(SIGN_KEY, SecureHttpRunnable.computeSign(json, httpHead));
            }
            content = json.toString();
        } catch (JSONException e) {
            Log.i("NewXyHttpRunnable", e.toString());
        }
        return content;

    }

    /**
     * Merges the non-empty header values and the non-array body values into one TreeMap, so the
     * keys come out in natural String order. A body key with the same name as a header overwrites
     * it. Example: headers apiver=2, crypt=3 and body p=abc, net=1 give
     * apiver=2&crypt=3&net=1&p=abc. That string is followed by &signKey=, the last 10 characters
     * of dp and the last 10 characters of the private key, and the result is MD5-hashed.
     */
    private static String computeSign(JSONObject json, Map<String, String> headers) {
        try {
            Map<String, String> sortedParams = new TreeMap<>();

            List<String> headerKeys = new ArrayList<>(headers.keySet());
            for (String headkey : headerKeys) {
                String value = headers.get(headkey);
                if (!StringUtils.isNull(value)) {
                    sortedParams.put(headkey, value);
                }
            }

            Iterator<String> keys = json.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.opt(key);
                    // JSONArray values are left out of the signature. Nested objects are included
                    // through their toString form.
                    if (value instanceof JSONArray)
                        continue;

                    String valueString = value.toString();
                    if (!StringUtils.isNull(valueString)) {
                        sortedParams.put(key, valueString);
                    }
                }
            }

            List<String> list = new ArrayList<>(sortedParams.keySet());
            StringBuffer paramBuffer = new StringBuffer();

            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i);
                paramBuffer.append(key);
                paramBuffer.append(KV_SEPARATOR);
                paramBuffer.append(sortedParams.get(key));

                if (i != list.size() - 1) {
                    paramBuffer.append(PARAM_SEPARATOR);
                }
            }

            String dp = headers.get(DEVICE_PRINT_KEY);

            String prvKey = KeyManager.getRsaPrvKey();

            // Both strings must exceed 10 characters for the substrings below. Otherwise the
            // signature is empty, and buildRequestBody still puts si with an empty value.
            if (dp == null || dp.length() <= 10 || prvKey == null || prvKey.length() <= 10) {
                return EMPTY_STRING;
            }

            paramBuffer.append(SIGN_KEY_PARAM);
            paramBuffer.append(dp.substring(dp.length() - 10, dp.length()));
            paramBuffer.append(prvKey.substring(prvKey.length() - 10, prvKey.length()));

            return StringUtils.getMD5(paramBuffer.toString());

        } catch (Throwable e) {
            new StringBuilder("getSI:").append(e.toString());
        }
        return EMPTY_STRING;
    }

    /**
     * Reverses encodeRequest: first decrypts as the crypt header says, then gunzips as the nz
     * header says. Login replies use the RSA key from KeyManager, and others use the shared AES
     * key and IV. Any failure is rethrown as IllegalStateException, which run reports as status
     * -7.
     */
    private static String decodeResponse(boolean login, byte[] cryptData, String nz, String crypt) {
        String response = null;
        byte[] responseByte = null;
        new StringBuilder("nz : ").append(nz).append(" crypt :").append(crypt);

        try {
            if (null != crypt && !NO_CRYPT.equals(crypt)) {
                if (login)
                    responseByte = RsaCrypto.decrypt(cryptData, KeyManager.getRsaPrvKey());
                else
                    responseByte = AesCipher.decrypt(cryptData, aesKey, aesIv);

            } else
                responseByte = cryptData;

            if (GZIP_FLAG.equals(nz)) {
                responseByte = StringUtils.uncompressGZip(responseByte);
            }

            // Replies are read as UTF-8, matching how requests are encoded.
            response = new String(responseByte, "UTF-8");


        } catch (Throwable e) {
            new StringBuilder("getResponse error:").append(e.toString());
            throw new IllegalStateException(e);
        }

        return response;
    }

    /**
     * Gzips the UTF-8 bytes first and then encrypts them. Null or empty content returns null, and
     * run then writes no body. A null cipher result and any exception become
     * IllegalStateException, which run reports as -7.
     */
    private static byte[] encodeRequest(boolean login, String content) {
        byte[] requestByte = null;
        try {
            if (!StringUtils.isNull(content)) {
                // gzip, then encrypt
                requestByte = StringUtils.compressGZip(content.getBytes("UTF-8"));
                if (login)
                    requestByte = RsaCrypto.encrypt(requestByte, KeyManager.getRsaPrvKey());
                else
                    requestByte = AesCipher.encrypt(requestByte, aesKey, aesIv);
                if (requestByte == null)
                    throw new IllegalStateException("encrypt failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return requestByte;
    }

    /**
     * All writes to the back-off time go through this synchronized method.
     */
    private static synchronized void setNextRequestTime(long nextRequestTime) {
        SecureHttpRunnable.nextRequestTime = nextRequestTime;
    }

    public static String getToken() {
        return token;
    }

    /**
     * A non-zero incoming status yields a JSON object holding only desc, or an empty object when
     * there is no text. Status 0 parses result and takes its status field. A value from 1 to 999
     * becomes 0. Anything else replaces status, and a missing field reads as 0 through optInt, so
     * it also reports 0.
     */
    @Override
    public final void callBack(int status, String result) {
        logInfo(mUrlTag, false);
        if (callBack != null) {
            JSONObject response = null;
            try {
                if (status != 0) {
                    response = new JSONObject();
                    if (!TextUtils.isEmpty(result))
                    {
                        response.put("desc",result);
                        new StringBuilder("desc : ").append(result);
                    }
                } else {
                    response = new JSONObject(result);
                    int responseCode = response.optInt("status");
                    if (responseCode > 0 && responseCode < 1000) {
                        // codes below 1000 are reported as success
                        status = 0;
                    } else {
                        status = responseCode;
                        // reset token
                        if (!isLogin && (responseCode == 3012 || responseCode == 3013)) {
                            token = EMPTY_STRING;
                            synchronized (NetRequester.LOCK) {
                                SysParamEntityManager.setParam(TOKEN_KEY, EMPTY_STRING);
                            }

                            NetRequester.clearSession(true, null);
                        } else if (responseCode == 2002) {
                            response = new JSONObject(result);
                            JSONObject body = response.optJSONObject("body");
                            if (body == null) {
                                setNextRequestTime(System.currentTimeMillis()
                                        + 1000 * 15);
                            } else {
                                setNextRequestTime(System.currentTimeMillis()
                                        + body.optInt("delaytime"));

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Typically hit when result is not valid JSON. Status becomes -7 only when no
                // response object was built yet; otherwise the status computed so far is kept.
                if (response == null) {
                    response = new JSONObject();
                    status = -7;
                }
            }
            callBack.execute(status, response);
        }
    }

    @Override
    public final void run() {
        InputStream inStream = null;
        HttpURLConnection httpConn = null;
        OutputStream outStream = null;
        if (!DexConfigHelper.isAllowed(url)) {
            callBack(-13, "cycle error");
            return;
        }

        if (System.currentTimeMillis() >= nextRequestTime) {
            mUrlTag = getRequestUrlTagV2(url);
            logInfo(mUrlTag, true);

            // The reload runs under NetRequester.LOCK, so it cannot interleave with callBack
            // clearing the stored token.
            if (!isLogin && (StringUtils.isNull(token) || null == aesKey || null == aesIv)) {
                synchronized (NetRequester.LOCK) {
                    String tempToken = SysParamEntityManager.getStringParam(Constant.getContext(),
                            TOKEN_KEY);
                    String strKey = SysParamEntityManager.getStringParam(Constant.getContext(),
                            AES_KEY_KEY);
                    String strIv = SysParamEntityManager.getStringParam(Constant.getContext(),
                            AES_IV_KEY);
                    new StringBuilder("get token from cache:").append(token);
                    setTokenAndKeys(tempToken, strKey, strIv);
                }
            }

            try {
                // A null connection is reported as -7. In that case the finally block still runs,
                // with nothing open to close.
                httpConn = getHttpURLConnection(false);
                if (httpConn != null) {
                    httpConn.connect();
                    outStream = httpConn.getOutputStream();
                } else {
                    callBack(-7, "http null");
                    return;
                }

                byte[] mContent;
                // A null from encodeRequest means there is no body. The stream is still flushed
                // before the response code is read.
                if (null != (mContent = encodeRequest(isLogin, content))) {
                    outStream.write(mContent, 0, mContent.length);
                }

                outStream.flush();

                int responseCode = httpConn.getResponseCode();

                if (responseCode != HttpURLConnection.HTTP_OK) {
                    // A 204 reply with an XY-ERR-CODE header reports that code. Without the
                    // header, run returns without calling callBack at all.
                    if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        String errorCode = httpConn.getHeaderField("XY-ERR-CODE");
                        if (StringUtils.isNull(errorCode))
                            return;
                        callBack(Integer.parseInt(errorCode), "token refresh");
                        return;
                    }

                    // For non-login requests, HTTP codes that HttpErrorPolicy does not treat as
                    // retryable are recorded against the URL. Every non-200, non-204 code is
                    // reported as -8, with the HTTP code as the text.
                    if (!isLogin) {
                        if (!HttpErrorPolicy.isRetryable(responseCode))
                            synchronized (NetRequester.LOCK) {
                                HttpErrorPolicy.recordError(url);
                            }
                    }
                    callBack(-8, responseCode + "");
                    return;
                }

                ConnectionTracker.track(url, httpConn);

                // An XY-ERR-CODE header overrides even a 200 reply. A non-numeric value makes
                // parseInt throw, which the catch below turns into -7.
                String errorCode = httpConn.getHeaderField("XY-ERR-CODE");
                if (!StringUtils.isNull(errorCode)) {
                    callBack(Integer.parseInt(errorCode), "");
                    return;
                }

                inStream = httpConn.getInputStream();

                // The whole body is read into memory before the size checks below.
                byte[] cryptData = FileUtils.getInputStream(inStream);
                int len = cryptData.length;

                logNetInfo(content, len);

                // responses above 25 MB are rejected
                if (len > 26214400L) {
                    callBack(-9, EMPTY_STRING);
                    return;
                } else if (len == 0) {
                    callBack(-5, EMPTY_STRING);
                    return;
                }
                String nz = httpConn.getHeaderField(GZIP_HEADER_KEY);
                String crypt = httpConn.getHeaderField(CRYPT_KEY);
                String response = decodeResponse(isLogin, cryptData, nz, crypt);

                new StringBuilder("response url:").append(url);
                new StringBuilder("response data:").append(response);
                // Status 0 hands the decoded text to callBack, which parses it as JSON.
                callBack(0, response);

            } catch (Throwable t) {
                // The checks compare exact classes, so subclasses of these exceptions fall through
                // to -7.
                if (t.getClass() == SocketTimeoutException.class) {
                    callBack(-6, "time out!");
                } else if (t.getClass() == SSLHandshakeException.class) {
                    callBack(-12, "ssl error");
                } else {
                    callBack(-7, "other exception");
                }
            } finally {
                // Runs on every path inside the try, including its early returns, closing whatever
                // was opened.
                FileUtils.close(inStream);
                FileUtils.close(outStream);
                FileUtils.closeUrlConnection(httpConn);
            }
        } else {
            callBack(-7, "system is busy");
            new StringBuilder("System is very busy !!!!!!!! Next request time must be in later ").append((nextRequestTime - System
                    .currentTimeMillis()) / 1000);
        }
    }

}
