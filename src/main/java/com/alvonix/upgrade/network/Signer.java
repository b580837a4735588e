/*
 * Computes a request signature from a parameter map. Each non-empty value is URL-encoded into a
 * "key=value" string, the strings are sorted and joined with "&", and the secret key matching
 * debugMode is appended without a separator. The result is MD5-hashed to lowercase hex.
 */
package com.alvonix.upgrade.network;

import android.text.TextUtils;
import android.util.Log;

import com.alvonix.upgrade.UpgradeConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class Signer {
    private static final String SEPARATOR = "&";

    public static String sign(Map<String, String> params) {
        String signStr = join(sortParams(params), SEPARATOR);
        String sk;
        if (UpgradeConfig.debugMode) {
            sk = CommonParams.SECRET_KEY_TEST;
        } else {
            sk = CommonParams.SECRET_KEY_PROD;
        }
        signStr += sk;
        return Md5Util.hashString(signStr);
    }

    private static String join(Iterable<String> series, String separator) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String each : series) {
            if (first) {
                first = false;
            } else {
                builder.append(separator);
            }
            builder.append(each);
        }

        return builder.toString();
    }

    /**
     * Sorting is on the whole "key=value" text, not the key alone. E.g. {b:"x y", a:"1", c:""}
     * gives "a=1" then "b=x+y", because URLEncoder turns the space into "+". c is dropped, so the
     * signed text is "a=1&b=x+y" followed by the secret key.
     */
    private static SortedSet<String> sortParams(Map<String, String> stringMap) {
        SortedSet<String> sortedSet = new TreeSet<>();
        if (stringMap != null && stringMap.size() > 0) {
            for (Map.Entry<String, String> param : stringMap.entrySet()) {
                String value = param.getValue();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                try {
                    String str = param.getKey() + "=" + URLEncoder.encode(value, "UTF-8");
                    sortedSet.add(str);
                } catch (UnsupportedEncodingException e) {
                    Log.w("Upgrade", e.getMessage(), e);
                }
            }
        }
        return sortedSet;
    }
}
