/*
 * Checks raw menu JSON before the delegate sees it. Text containing "action_data" is parsed and
 * forwarded as (1, menuName, data), and anything else or any exception becomes (0, message).
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.db.entity.menu.MenuDataParser;

final class MenuDataCallBack implements SdkCallBack {
    private SdkCallBack delegate;
    private String menuName;

    MenuDataCallBack(SdkCallBack callback, String menuName) {
        this.delegate = callback;
        this.menuName = menuName;
    }

    @Override
    public final void execute(Object... objs) {
        try {
            if (objs == null || objs.length == 0 || objs[0] == null
                    || !objs[0].toString().contains("action_data")) {
                this.delegate.execute(0, "menu json data error");
                return;
            }
            // A non-String first argument whose text contains action_data fails this cast and ends
            // in the catch branch.
            this.delegate.execute(1, this.menuName,
                    MenuDataParser.parseMenuData((String) objs[0]));
        } catch (Throwable e) {
            this.delegate.execute(0, "error:" + e.getMessage());
        }
    }
}
