package cn.com.xy.sms.sdk.db;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;

/**
 * The state of the SDK's data: 0 until the first update has filled it, 1 after.
 */
public class DbStateUtil {
    public static int getState() {
        return SysParamEntityManager.getIntParam(Constant.getContext(), "DB_STATE");
    }

    public static boolean checkState(int state) {
        return state == 1;
    }
}
