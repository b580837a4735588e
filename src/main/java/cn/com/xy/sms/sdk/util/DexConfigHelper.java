/*
 * Keeps a lazily loaded set of blocked path fragments and tests URLs against it; both methods
 * synchronize on the class, so a refresh and a check never interleave.
 */
package cn.com.xy.sms.sdk.util;

import cn.com.xy.sms.sdk.dex.DexUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * The request paths the server's online configuration has turned off (the setting
 * BLOCKED_PATHS, paths joined by commas); refresh reads it again after a configuration update.
 */
public class DexConfigHelper {
    private static Set<String> blocked;

    public static synchronized void refresh() {
        Set<String> set = new HashSet<String>();
        String value = DexUtil.getSysParamConfig("BLOCKED_PATHS", "");
        // The setting "a, ,b" splits into "a", " " and "b"; the blank piece is dropped and the
        // rest are trimmed, giving {a, b}; an empty setting gives an empty set.
        for (String p : value.split(",")) {
            if (p.trim().length() > 0) {
                set.add(p.trim());
            }
        }
        blocked = set;
    }

    public static synchronized boolean isAllowed(String url) {
        if (blocked == null) {
            refresh();
        }
        // A URL is refused when any entry is a substring of it; a null URL matches nothing and is
        // allowed.
        for (String p : blocked) {
            if (url != null && url.contains(p)) {
                return false;
            }
        }
        return true;
    }
}
