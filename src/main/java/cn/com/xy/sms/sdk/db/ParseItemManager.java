package cn.com.xy.sms.sdk.db;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.util.StringUtils;

import android.database.Cursor;

/**
 * The parse data: its state and the public accounts known by number.
 */
public class ParseItemManager {

    /** True once a parse data package is in place (DbStateUtil). */
    public static boolean isInitData() {
        return Constant.getContext() != null && DbStateUtil.checkState(DbStateUtil.getState());
    }

    public static String queryPubIdByPhoneNum(String phoneNum) {
        if (StringUtils.isNull(phoneNum)) {
            return null;
        }
        XyCursor c = null;
        try {
            c = DBManager.query("tb_public_info", new String[]{"pubId"}, "num = ?",
                    new String[]{StringUtils.getPhoneNumberNo86(phoneNum)});
            return c.getCur().moveToFirst() ? c.getCur().getString(0) : null;
        } catch (Throwable e) {
            return null;
        } finally {
            XyCursor.closeCursor(c, true);
        }
    }
}
