/*
 * Deletes every tb_public_info row where both backColor and backColorEnd are null, and ignores any
 * failure of the SQL.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.db.DBManager;

final class ClearPublicInfoTask implements Runnable {

    @Override
    public final void run() {
        try {
            DBManager.execSQL("delete from tb_public_info where backColor is null and backColorEnd is null");
        } catch (Throwable ignore) {

        }
    }

}
