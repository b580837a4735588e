/*
 * Runnable that triggers DexUtil.xLabelGenneratorTryPaint; refreshIfDue queues it at most once per
 * ten minutes.
 */
package cn.com.xy.sms.sdk.service.userportrayservice;

import cn.com.xy.sms.sdk.dex.DexUtil;

final class PaintTask implements Runnable {
    private UserPortrayService service;

    PaintTask(UserPortrayService service) {

    }

    @Override
    public final void run() {
        DexUtil.xLabelGenneratorTryPaint();
    }
}
