/*
 * Builds the id a recognised result is cached under, for example ("7", "#", "ab") gives "7#ab",
 * and deletes a message's match-cache row by id.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.util.XyUtil;

public class ParseSmsMessage {
    public static String getRecognisedCacheId(String msgId, String separator, String md5) {
        return XyUtil.getCacheId(msgId, separator, md5);
    }

    public static void deleteRecognisedResultFromDb(String msgId) {
        DBManager.delete(MatchCacheManager.TABLE_NAME, "msg_id = ?", new String[]{msgId});
    }
}
