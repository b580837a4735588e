/*
 * Downloads a logo to a local path and checks its MD5 when UpdateConfig asks for it. A
 * CountDownLatch is put in ParseManager.beforePublicLogoLoading under the logo key before the
 * download starts. The finally block releases and removes it, so a LogoLoadTask waiting on a latch
 * under the same key resumes once the download ends, whether it succeeded or not.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.FileUtils;
import cn.com.xy.sms.sdk.util.UpdateConfig;

import java.util.concurrent.CountDownLatch;

final class LogoDownloadTask2 implements Runnable {
    private String logoKey;
    private String downloadUrl;
    private String savePath;
    private String md5;

    LogoDownloadTask2(String logoKey, String downloadUrl, String savePath,
            String md5) {
        this.logoKey = logoKey;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.md5 = md5;
    }

    @Override
    public final void run() {
        try {
            // Returns early when ParseManager.publicLogoLoading already holds this key, which
            // LogoLoadTask records before it starts its own download.
            if (ParseManager.publicLogoLoading != null
                    && ParseManager.publicLogoLoading.get(this.logoKey) != null) {
                return;
            }
            ParseManager.beforePublicLogoLoading.put(this.logoKey,
                    new CountDownLatch(1));
            ExecutorHolder.setThreadNameAndPriority("xy_logo_2",
                    10);
            boolean isCheckMd5 = UpdateConfig.getInstance().isCheckValidMd5();

            FileUtils.downFileAndVerifyWithMd5(this.downloadUrl, this.savePath,
                    this.md5, isCheckMd5);
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            if (ParseManager.beforePublicLogoLoading.get(this.logoKey) != null) {
                ParseManager.beforePublicLogoLoading.get(this.logoKey).countDown();
                ParseManager.beforePublicLogoLoading.remove(this.logoKey);
            }
        }
    }
}
