/*
 * Compares the current SIM ICCID with the last one seen and clears the saved area code when they
 * differ.
 */
package cn.com.xy.sms.sdk.iccid;

import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.util.StringUtils;

/**
 * Notices a changed SIM card: the area code found for the old card is dropped.
 */
public class IccidLocationUtil {
    public static void changeIccidAreaCode(boolean save) {
        String iccid = DexUtil.getSysParamConfig("SIM_ICCID", null);
        String last = DexUtil.getSysParamConfig("LAST_SIM_ICCID", null);
        // No current ICCID, or an unchanged one, leaves every setting as it is.
        if (StringUtils.isNull(iccid) || iccid.equals(last)) {
            return;
        }
        SysParamEntityManager.setParam("ICCID_AREA_CODE", null);
        // With save false, LAST_SIM_ICCID keeps the old card, so each later call clears the area
        // code again until a call saves.
        if (save) {
            SysParamEntityManager.setParam("LAST_SIM_ICCID", iccid);
        }
    }
}
