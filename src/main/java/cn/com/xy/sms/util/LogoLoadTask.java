/*
 * Loads a logo drawable for the callback. It first waits up to ten seconds on any latch that
 * LogoDownloadTask2 registered for the same path in ParseManager.beforePublicLogoLoading. If the
 * file then exists, it is decoded at the requested width and height and passed to the callback, or
 * a single null result is passed when decoding yields nothing. If the file is absent, the path is
 * stamped in ParseManager.publicLogoLoading and ParseManager.downAndCreateDrawable fetches the
 * logo and builds the drawable.
 */
package cn.com.xy.sms.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.ui.popu.util.ViewUtil;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class LogoLoadTask implements Runnable {
    private String logoPath;
    private Context context;
    private int width;
    private int height;
    private SdkCallBack callBack;
    private String logoUrl;
    private String logoMd5;
    private String logoName;
    private boolean needUpdate;

    LogoLoadTask(String logoPath, Context context, int width,
            int height, SdkCallBack callBack, String logoUrl,
            String logoMd5, String logoName, boolean needUpdate) {
        this.logoPath = logoPath;
        this.context = context;
        this.width = width;
        this.height = height;
        this.callBack = callBack;
        this.logoUrl = logoUrl;
        this.logoMd5 = logoMd5;
        this.logoName = logoName;
        this.needUpdate = needUpdate;
    }

    @Override
    public final void run() {
        try {
            if (ParseManager.beforePublicLogoLoading != null) {
                final CountDownLatch countDownLatch = ParseManager.beforePublicLogoLoading
                        .get(this.logoPath);
                if (countDownLatch != null) {
                    // await returns false on timeout instead of throwing, so after ten seconds the
                    // task goes on to check the file even if the download is still running.
                    countDownLatch.await(
                            10000L, TimeUnit.MILLISECONDS);
                }
            }
            File file = new File(logoPath);
            if(file.exists()){
                BitmapDrawable drawable = ViewUtil.createBitmapByPath2(context, file, width, height);
                if (drawable != null) {
                    XyUtil.doXycallBackResult(callBack, drawable);
                } else{
                    // The explicit one-element array delivers a single null result to the
                    // callback, not an absent one.
                    XyUtil.doXycallBackResult(callBack, new Object[] { null });
                }
            }else {
                ParseManager.publicLogoLoading.put(logoPath, Long.valueOf(System.currentTimeMillis()));
                ExecutorHolder.setThreadNameAndPriority("xy_logo_1", 10);
                ParseManager.downAndCreateDrawable(context, logoUrl, logoMd5, logoName, logoPath, width, height, callBack, needUpdate);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }
}
