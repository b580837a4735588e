/*
 * Holds the arguments for one logo download and, when run, passes all of them, including the
 * callback, to PublicInfoParseManager.downAndCreateDrawable.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;

final class LogoDownloadTask implements Runnable {
    private Context context;
    private String msgId;
    private String phoneNumber;
    private String smsBody;
    private String imageUrl;
    private int width;
    private int height;
    private SdkCallBack callBack;

    LogoDownloadTask(Context context, String msgId, String phoneNumber, String smsBody, String imageUrl, int width,
            int height, SdkCallBack callBack) {
        this.context = context;
        this.msgId = msgId;
        this.phoneNumber = phoneNumber;
        this.smsBody = smsBody;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.callBack = callBack;

    }

    @Override
    public final void run() {
        try {
            // This call comes before the download so that the thread settings given here apply to
            // the whole download.
            ExecutorHolder.setThreadNameAndPriority("xy_logo_1", 10);
            PublicInfoParseManager.downAndCreateDrawable(this.context, this.msgId, this.phoneNumber, this.smsBody,
                    this.imageUrl, this.width, this.height, this.callBack);
        } catch (Throwable e) {
            // A Throwable from the download is caught here so it does not leave run, and this task
            // then makes no callback of its own.
            e.getMessage();
        }
    }
}
