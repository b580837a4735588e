/*
 * A single check on a parse result map and a title number.
 */
package cn.com.xy.sms.sdk.util;

import java.util.Map;

/**
 * Whether a parsed message may be shown as a popup card.
 */
public class PopupUtil {
    /** It needs a title number and must not be marked is_popup false by its scene. */
    public static boolean isPopupAble(Map<String, Object> parseResult, String titleNum) {
        if (parseResult == null || StringUtils.isNull(titleNum)) {
            return false;
        }
        Object popup = parseResult.get("is_popup");
        // Any value whose text is "false" in any case, such as Boolean.FALSE or "FALSE", blocks
        // the popup; a missing value or any other value allows it.
        return popup == null || !"false".equalsIgnoreCase(String.valueOf(popup));
    }
}
