/*
 * Answers queries about a channel's user portrait labels, and each result is a one-row
 * MatrixCursor holding a code and a message. A query first checks isSupported. Then checkAuthority
 * takes the channel's authorization from the local UserPortrayChannelManager record or, when that
 * record is unusable, from requestAuthInfo over the network, and checkTagAuthority tests its time
 * window and permitted tags. Permitted tags are looked up through DexUtil and written into the
 * message column, while buildResultCursor maps failure codes to text. Static state is shared by
 * all calls: numbers with a request in flight, a cache of request times, and the time of the last
 * background paint run.
 */
package cn.com.xy.sms.sdk.service.userportrayservice;

import android.content.ContentValues;
import android.database.MatrixCursor;
import android.text.TextUtils;
import android.util.LruCache;

import cn.com.xy.sms.sdk.db.entity.UserPortrayChannelManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.net.NetRequester;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.DuoquUtils;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XorTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户画像服务类
 */
public class UserPortrayService {
    /**
     * Returned when a request for the same number is already pending; buildResultCursor maps it to
     * the verifying message.
     */
    private static final int STATE_VERIFYING = 1;
    /**
     * Code for any unclassified failure, used as the starting value before a real code is known
     * and for every caught exception in the query methods.
     */
    private static final int ERROR_UNKNOWN = -99;
    private String account;
    private String signature;
    private String sign;
    private int seq;

    private static final int STATE_CHECKED = 2;
    /**
     * Milliseconds of the last queued PaintTask; because it starts at 0, the first supported
     * refreshIfDue call always runs.
     */
    private static long lastRefreshTime = 0;
    /**
     * When a label's raw value equals N4, it is replaced by N6, the text "null", instead of going
     * through the hex and XorTransform conversion.
     */
    private static String N4 = "2004";
    private static String N6 = "null";

    private static UserPortrayService instance = null;


    /**
     * Lazily creates the shared service; the second null check inside the class lock stops a
     * thread that waited on the lock from replacing an instance another thread just made.
     */
    public static UserPortrayService getInstance() {
        if (instance == null) {
            synchronized (UserPortrayService.class) {
                if (instance == null) {
                    instance = new UserPortrayService();
                }
            }
        }
        return instance;
    }

    /**
     * Per-number timestamps, holding at most five entries and dropping the least recently used;
     * checkAuthority sends no new network request while the stored time is under an hour old.
     */
    static LruCache<String, Long> lastRequestTimes = new LruCache<String, Long>(5);
    /**
     * Numbers whose authorization request has been started and not yet cleared; requestAuthInfo
     * checks it so it does not send a second request for the same number.
     */
    static List<String> pendingKeys = new ArrayList<String>();

    /**
     * Starts a network authorization request and returns a callback whose state tells the caller
     * what happened: 1 if the number is already pending, 99 once NetRequester.send has been
     * called, and -3 when NetUtil reports no usable network. Returns null when the request JSON
     * could not be built.
     */
    BaseCallBack requestAuthInfo(String number, String version) {
        if (pendingKeys.contains(number)) {
            BaseCallBack re = new BaseCallBack(this);
            re.state = STATE_VERIFYING;
            return re;
        }
        // The number is marked before the request is built so a later call for it made meanwhile
        // gets the verifying state; each failure path below removes it again.
        pendingKeys.add(number);

        BaseCallBack re = null;
        // A version that StringUtils.isNull accepts is sent as "0".
        String request = buildAuthRequest(number, (StringUtils.isNull(version)) ? "0" : version);
        if (!StringUtils.isNull(request)) {
            AuthInfoCallBack callback = new AuthInfoCallBack(this, number);
            re = callback;
            if (NetUtil.checkAccessNetWork(2)) {
                NetRequester.send(false, "data/auth-infos", request, callback);
                // 99 marks a request handed to NetRequester; checkAuthority then reads
                // callback.result for the answer, and this method leaves the number in
                // pendingKeys.
                callback.state = 99;
            } else {
                pendingKeys.remove(number);
                callback.state = -3;
            }
        } else {
            pendingKeys.remove(number);
        }

        return re;
    }


    /**
     * Turns label objects into a JSON array string of single-pair objects keyed by labelname. For
     * example, {"labelname":"x","#value":"2004"} becomes [{"x":"null"}]; any other value is read
     * as hex, passed through XorTransform.xor and turned into UTF-8 text.
     */
    private String buildLabelJson(List<JSONObject> labels) {
        JSONArray array = new JSONArray();
        try {
            // Null or empty input yields "[]".
            if (labels == null || labels.size() == 0) {
                return array.toString();
            }
            if (labels.size() > 0) {
                for (int i = 0, size = labels.size(); i < size; i++) {
                    JSONObject tag = labels.get(i);
                    String name = tag.optString("labelname");
                    String value = tag.optString("#value");
                    // Entries lacking a name or a value are skipped rather than added as empty
                    // pairs.
                    if (TextUtils.isEmpty(name) ||
                            TextUtils.isEmpty(value)) {
                        continue;
                    }

                    if ((N4).equals(tag.optString("#value"))) {
                        value = N6;
                    } else {
                        // An exception thrown while converting ends the whole loop through the
                        // outer catch, but the pairs already added are still returned.
                        value = new String(XorTransform.xor(hexToBytes(value)), "UTF-8");
                    }

                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put(name, value);
                            array.put(object);
                        } catch (Throwable e) {

                            new StringBuilder("UserPortrayService putJsonArray e:").append(e.getMessage());
                        }
                    }

                }
            }

        } catch (Throwable e) {

            new StringBuilder("UserPortrayService createUserFactLabelResult e:").append(e.getMessage());
        }
        return array.toString();
    }

    /**
     * Looks up each requested tag name with DexUtil.xLabelGenneratorQuery and keeps the non-null
     * results in input order. Null or empty input gives an empty list, and an exception stops the
     * loop but keeps earlier results.
     */
    private static List<JSONObject> queryLabelObjects(JSONArray tagNames) {
        List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
        try {

            if (tagNames != null && tagNames.length() != 0) {
                for (int i = 0; i < tagNames.length(); i++) {
                    String tagName = tagNames.optString(i);
                    JSONObject jsonObject = DexUtil.xLabelGenneratorQuery(tagName);
                    if (jsonObject != null) {
                        jsonObjects.add(jsonObject);
                    }
                }
            }
        } catch (Throwable e) {

            new StringBuilder("UserPortrayService queryAllUserFactLabel e:").append(e);
        }

        return jsonObjects;
    }

    /**
     * 0：成功
     * -1：无权限
     * -2：授权到期
     * -3：网络异常
     * -99：未知异常
     * 1：校验授权中
     */
    private Map<String, Object> checkAuthority(String number, JSONArray pTagNames, int op) {
        // Resolves the authorization for number and op and returns a map that always has
        // returnCode. When checkTagAuthority ran, the map also has returnTagArray and
        // returnErrdesc. op 1 checks against the tags list, and any other op checks against
        // desens_tags.
        Map<String, Object> re = null;

        new StringBuilder().append(pTagNames);

        int vR = -99;
        UserPortrayChannelManager mgr = UserPortrayChannelManager.getInstance();

        JSONObject json = mgr.queryJsonBySupportClient(number);
        // The local record is unusable when it is absent, lacks support_client, or stores
        // desens_tags as the literal text null; in that case the answer must come from the
        // network.
        if (json == null || !json.has("support_client") || "null".equalsIgnoreCase(json.optString("desens_tags"))) {
            vR = -99;
            // skip the request if one was rejected within the last hour
            if (lastRequestTimes.get(number) != null) {

                // If an entry was stored 30 minutes ago, the difference is 1800000, which is below
                // 3600000, so the code becomes -1 and no request is sent.
                if (System.currentTimeMillis() - lastRequestTimes.get(number) < 3600000L) {
                    vR = -1;
                }
            }

            if (vR != -1) {
                // Version "0" is sent because there is no usable local record to take a version
                // from. A null callback, meaning the request body could not be built, leaves the
                // code at -99.
                BaseCallBack callBack = requestAuthInfo(number, "0");
                if (callBack != null) {
                    int state = callBack.state;
                    // Any state other than 99 is the result code itself, for example 1 while
                    // another request is pending or -3 with no network.
                    if (state != 99) {
                        vR = state;
                    } else {
                        // The answer is taken from callback.result right after sending; if it is
                        // missing or lacks support_client, the channel counts as unauthorized.
                        JSONObject rc = callBack.result;
                        if (rc != null && rc.has("support_client")) {
                            re = UserPortrayService.checkTagAuthority(rc, pTagNames, op);
                        } else {
                            vR = -1;
                        }
                    }
                }
            }

        } else {

            // For a usable local record, the refresh period comes from update-cycle type 55, with
            // one day (86400000 ms) passed as the default.
            long period = DexUtil.getUpdateCycleByType(55, 86400000L);
            long lastTime = json.optLong("last_update_time");
            if (System.currentTimeMillis() - lastTime > period) {

                String version = json.optString("version", "0");
                // A stale record triggers a background AuthQueryTask with the record's version,
                // but this call still answers from the current record without waiting.
                ExecutorHolder.executor.execute(new AuthQueryTask(this, number, version));
            }


            re = UserPortrayService.checkTagAuthority(json, pTagNames, op);
        }

        // On the network failure paths only returnCode is set, so callers find no returnErrdesc
        // and pass a null reason to buildResultCursor.
        if (re == null) {
            re = new HashMap<String, Object>();
            re.put("returnCode", vR);
        }
        return re;
    }

    /**
     * 返回码	描述
     * 0	成功
     * -1	无权限
     * -2	授权到期
     * -99	未知异常
     */
    private static Map<String, Object> checkTagAuthority(JSONObject rc,
                                                         JSONArray pTagNames, int op) {
        // Checks rc's validity window and whether every requested tag is permitted, and always
        // puts the returnCode, returnTagArray and returnErrdesc keys. For example, with tags
        // "[a,b,c]" and a request for [a, d], a matches and d does not, so the result is -1 with
        // returnErrdesc "no authority of tag:d" and a null tag array.
        Map<String, Object> re = new HashMap<String, Object>();
        int rcode = -99;
        JSONArray stringTagNames = null;
        String returnErrorDescription = null;
        try {
            Long sTime = rc.optLong("stime");
            Long eTime = rc.optLong("etime");
            long current = System.currentTimeMillis();

            // Both bounds are exclusive, and a missing stime or etime reads as 0, so a record
            // without etime always yields -2.
            if (current > sTime && current < eTime) {

                String supports = null;
                // op 1 reads the full tags list; every other op, including the 2 used for label
                // queries, reads desens_tags.
                if (op == 1) {
                    supports = rc.optString("tags");
                } else {
                    supports = rc.optString("desens_tags");
                }

                if (StringUtils.isNull(supports)) {
                    rcode = -1;
                } else {
                    JSONArray rs = new JSONArray(supports);
                    // When no tag names are requested, every permitted tag is returned.
                    if (pTagNames == null || pTagNames.length() == 0) {
                        rcode = 0;
                        stringTagNames = rs;
                    } else {
                        rcode = 0;
                        boolean match = true;
                        // Each requested name is searched linearly in the permitted list, and the
                        // first one not found stops the check.
                        for (int i = 0, len = pTagNames.length(); i < len; i++) {
                            String nt = pTagNames.getString(i);
                            match = false;
                            for (int j = 0, len2 = rs.length(); j < len2; j++) {
                                if (nt.equals(rs.optString(j))) {
                                    match = true;
                                    break;
                                }
                            }
                            if (match == false) {
                                returnErrorDescription = "no authority of tag:" + nt;
                                break;
                            }
                        }
                        if (match == false) {
                            rcode = -1;
                        } else {
                            rcode = 0;
                            stringTagNames = pTagNames;
                        }
                    }
                }

            } else {
                rcode = -2;
            }
        } catch (Throwable e) {
            // Any exception, such as one from parsing a malformed tag list, gives -99.
            rcode = -99;
        }
        re.put("returnCode", rcode);
        re.put("returnTagArray", stringTagNames);
        re.put("returnErrdesc", returnErrorDescription);
        return re;
    }

    /**
     * support_client: '..',
     * stime: 1234,
     * etime: 3456,
     * version: '0',
     * support_qty: 243,
     * last_update_time: 456789876,
     * tags: e.g '[a,b,c]'
     * desens_tags: e.g '[d,f]'
     */
    static JSONObject valuesToJson(ContentValues values) {
        // Copies the eight authorization columns into JSON under the same names. A column missing
        // from values yields null, which JSONObject.put treats as removing that key. A
        // JSONException makes the whole result null.
        JSONObject json = new JSONObject();
        try {
            json.put("support_client", values.get("support_client"));
            json.put("stime", values.get("stime"));
            json.put("etime", values.get("etime"));
            json.put("support_qty", values.get("support_qty"));
            json.put("version", values.get("version"));
            json.put("last_update_time", values.get("last_update_time"));
            json.put("tags", values.get("tags"));
            json.put("desens_tags", values.get("desens_tags"));
        } catch (JSONException e) {

            new StringBuilder("savetoCache:")
                    .append(e);
            json = null;
        }
        return json;
    }

    private static void setLastRefreshTime(long lastRefreshTime) {
        UserPortrayService.lastRefreshTime = lastRefreshTime;
    }

    /**
     * Appends {name: value} only when both are non-empty; a failed put is swallowed and leaves the
     * array unchanged.
     */
    private static void putJsonPair(JSONArray array, String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject();
                object.put(name, value);
                array.put(object);
            } catch (Throwable e) {
                new StringBuilder("UserPortrayService putJsonArray e:")
                        .append(e.getMessage());
            }
        }
    }


    /**
     * Builds the request body with the keys supportClient and version, for example
     * {"supportClient":"n","version":"0"}, and returns null if the JSON could not be built.
     */
    private static String buildAuthRequest(String support_client, String version) {
        String re = null;
        try {
            JSONObject j = new JSONObject();
            j.put("supportClient", support_client);
            j.put("version", version);
            re = j.toString();
        } catch (Exception x) {
        }
        return re;
    }

    /**
     * Copies each element as a string; null input gives an empty list.
     */
    private static List<String> toStringList(JSONArray names) {
        List<String> list = new ArrayList<String>();
        if (names != null) {
            for (int i = 0; i < names.length(); i++) {
                list.add(names.optString(i));
            }
        }
        return list;
    }

    /**
     * Update-cycle type 54 acts as a switch: 1 enables the service, -1 (the default passed in)
     * defers to the SDK function switch, and any other value disables it.
     */
    public static boolean isSupported() {
        long key = DexUtil.getUpdateCycleByType(54, -1L);
        if (key == 1L) {
            return true;
        }
        if (key == -1L) {
            return DuoquUtils.getSdkDoAction().checkFunctionSwitch("UserProtrayService", null);
        }
        return false;
    }

    /**
     * Lowercases the text and converts two characters per byte, so "4A" gives (4 << 4) | 10 = 74.
     * A trailing odd character is ignored, and null or empty input returns null.
     */
    private static byte[] hexToBytes(String hex) {
        byte[] re = null;
        if (hex != null && !hex.equals("")) {
            hex = hex.toLowerCase();
            final byte[] byteArray = new byte[hex.length() / 2];
            final char[] charArray = hex.toCharArray();
            for (int i = 0, size = byteArray.length; i < size; i++) {
                byteArray[i] = (byte) ((hexDigitValue(charArray[i << 1]) << 4) | hexDigitValue(charArray[(i << 1) + 1]));
            }
            re = byteArray;
        }
        return re;
    }

    /**
     * Returns the position of c among the lowercase hex digits, so 'a' gives 10; characters
     * outside that set give -1.
     */
    private static byte hexDigitValue(final char c) {
        final String digits = "0123456789abcdef";
        return (byte) digits.indexOf(c);
    }

    /**
     * Produces a single row of two string columns. Code 0 keeps mes unchanged as the payload.
     * Codes -1 and -99 keep mes when it is not empty and otherwise use a fixed text, while 1, -2
     * and -3 always use fixed texts. Any other code, such as 99, becomes "unknow error".
     */
    private static MatrixCursor buildResultCursor(int retCode, String mes) {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                "resultCode", "result"});
        String message = mes;
        switch (retCode) {
            case 0:
                break;
            case STATE_VERIFYING:
                message = "verify authority ing";
                break;
            case -1:
                message = StringUtils.isNull(mes) ? "no authority" : mes;
                break;
            case -2:
                message = "authority out time";
                break;
            case -3:
                message = "network error";
                break;
            case ERROR_UNKNOWN:
                message = StringUtils.isNull(mes) ? "unknow error" : mes;
                break;
            default:
                message = "unknow error";
                break;
        }
        new StringBuilder()
                .append(retCode).append(" ")
                .append(message);
        cursor.addRow(new String[]{retCode + "", message});
        return cursor;
    }

    /**
     * Label query path: authorizes with op 2 so desens_tags decide the permitted tags, then builds
     * label pairs for them; any exception becomes a -99 row carrying the exception message.
     */
    private MatrixCursor buildLabelCursor(String number) {
        MatrixCursor cursor = null;
        try {
            Map<String, Object> ret = checkAuthority(number, null, 2);
            int rcode = ERROR_UNKNOWN;
            if (ret != null && ret.containsKey("returnCode")) {
                rcode = (Integer) ret.get("returnCode");
                new StringBuilder().append(ret);
            }
            if (rcode == 0) {
                // returnTagArray holds every permitted desens_tags entry here, because
                // checkAuthority is called with no requested names.
                List<JSONObject> stringTagNames = queryLabelObjects((JSONArray) ret.get("returnTagArray"));
                String result = buildLabelJson(stringTagNames);
                cursor = buildResultCursor(0, result);
            } else {
                String reason = !ret.containsKey("returnErrdesc") ? null : (String) ret.get("returnErrdesc");
                cursor = buildResultCursor(rcode, reason);
            }
        } catch (Throwable e) {

            cursor = UserPortrayService.buildResultCursor(ERROR_UNKNOWN, e.getMessage());
        }

        return cursor;
    }

    /**
     * Portrait query path: authorizes input against the tags list with op 1 and returns the
     * DexUtil.xLabelGenneratorQueryTag result as JSON text, or "{}" when it returns null.
     * Exceptions are not caught here and reach the handler in queryUserPortray.
     */
    private MatrixCursor buildAuthCursor(String number, JSONArray input) {
        Map<String, Object> ret = checkAuthority(number, input, 1);
        int rcode = ERROR_UNKNOWN;
        if (ret != null && ret.containsKey("returnCode")) {
            rcode = (Integer) ret.get("returnCode");
            new StringBuilder().append(ret);
        }
        MatrixCursor cursor;
        String result;
        if (rcode == 0) {
            // When input was null or empty this list holds every permitted tag; otherwise it holds
            // exactly the requested names.
            List<String> stringTagNames = UserPortrayService.toStringList((JSONArray) ret.get("returnTagArray"));
            JSONObject labels = DexUtil.xLabelGenneratorQueryTag(stringTagNames);
            if (labels == null) {
                labels = new JSONObject();
            }
            result = labels.toString();
            cursor = buildResultCursor(0, result);
        } else {
            String reason = !ret.containsKey("returnErrdesc") ? null : (String) ret.get("returnErrdesc");
            cursor = buildResultCursor(rcode, reason);
        }
        return cursor;
    }

    private static long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /**
     * Expects selection as JSON such as {"channel":"n"}, and a missing channel becomes the empty
     * string. Unlike queryUserPortray, it does not call refreshIfDue.
     */
    public final MatrixCursor queryUserLabels(String selection) {
        MatrixCursor cursor = null;
        try {
            if (!UserPortrayService.isSupported()) {
                cursor = UserPortrayService.buildResultCursor(ERROR_UNKNOWN, "no support function");
            } else if (selection != null) {
                JSONObject jo = new JSONObject(selection);
                String number = jo.optString("channel");
                cursor = buildLabelCursor(number);
            } else {
                cursor = UserPortrayService.buildResultCursor(ERROR_UNKNOWN, "selection is error null ");
            }
        } catch (Throwable e) {
            cursor = UserPortrayService.buildResultCursor(ERROR_UNKNOWN, e.getMessage());
        }
        return cursor;
    }

    /**
     * Queues a PaintTask at most once per 600000 ms (ten minutes). The timestamp is stored before
     * queueing, so calls in that window skip even if the task has not run yet.
     */
    public final void refreshIfDue() {
        if (isSupported() && System.currentTimeMillis() - getLastRefreshTime() > 600000L) {
            setLastRefreshTime(System.currentTimeMillis());

            ExecutorHolder.executor.execute(new PaintTask(this));
        }
    }

    /**
     * Expects selection as JSON with channel and an optional tagNames array, for example
     * {"channel":"n","tagNames":["a"]}; leaving out tagNames asks for every permitted tag.
     * Malformed JSON ends in a -99 row carrying the parser's message.
     */
    public final MatrixCursor queryUserPortray(String selection) {
        MatrixCursor cursor = null;
        try {

            if (!UserPortrayService.isSupported()) {
                cursor = buildResultCursor(ERROR_UNKNOWN, "no support function");
                return cursor;
            }

            // This runs before the authorization check, so a supported portrait query may queue a
            // paint run whatever its own outcome.
            refreshIfDue();

            if (selection != null) {
                JSONObject jo = new JSONObject(selection);

                String number = jo.optString("channel");
                JSONArray input = jo.optJSONArray("tagNames");

                cursor = buildAuthCursor(number, input);
            } else {
                cursor = buildResultCursor(ERROR_UNKNOWN,
                        "selection is error null ");
                return cursor;
            }

        } catch (Throwable e) {

            cursor = UserPortrayService.buildResultCursor(ERROR_UNKNOWN, e.getMessage());
        }

        return cursor;
    }
}
