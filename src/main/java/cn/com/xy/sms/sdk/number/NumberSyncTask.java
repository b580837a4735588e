/*
 * A single shared BaseRunnable instance that asks NumberClassifyRules for rules against the stored
 * version and keeps what the query answers.
 */
package cn.com.xy.sms.sdk.number;

import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.service.numberrules.NumberClassifyRules;
import cn.com.xy.sms.sdk.util.BaseRunnable;
import cn.com.xy.sms.util.SdkCallBack;

/**
 * Fetches the newer number classification rules (at most once a minute) and keeps them with
 * their version (NUM_RULES, NUM_RULES_VER).
 */
public class NumberSyncTask extends BaseRunnable {
    private static final NumberSyncTask INSTANCE = new NumberSyncTask();

    public static NumberSyncTask getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute() {
        // This is the first argument of queryNewNumRules, and it is "0" while no version is
        // stored.
        String ver = DexUtil.getSysParamConfig("NUM_RULES_VER", "0");
        NumberClassifyRules.queryNewNumRules(ver, 1, 0, null, new SdkCallBack() {
            @Override
            public void execute(Object... objs) {
                // Only an answer of at least three values is stored, and only when the first is
                // the Integer 0 and the rules are not null; the rules are written before the
                // version, and any other answer leaves both params as they were.
                if (objs != null && objs.length > 2 && Integer.valueOf(0).equals(objs[0]) && objs[1] != null) {
                    SysParamEntityManager.setParam("NUM_RULES", String.valueOf(objs[1]));
                    SysParamEntityManager.setParam("NUM_RULES_VER", String.valueOf(objs[2]));
                }
            }
        });
    }
}
