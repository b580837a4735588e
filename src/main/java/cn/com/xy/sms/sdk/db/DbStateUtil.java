package cn.com.xy.sms.sdk.db;

import cn.com.xy.sms.sdk.db.entity.VersionInfoManager;

import java.util.List;

/**
 * The state of the SDK's data: 1 once a parse data package is in place (its version is recorded
 * with a current version, type 1), 0 before.
 */
public class DbStateUtil {
    public static int getState() {
        try {
            List<?> pkgs = VersionInfoManager.getVersionInfosByType(1);
            return pkgs != null && !pkgs.isEmpty() ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static boolean checkState(int state) {
        return state == 1;
    }
}
