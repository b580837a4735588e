/*
 * Wraps DexUtil.beforeInitBigJar in a Runnable so SdkInitTask can hand it to an executor.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.dex.DexUtil;

final class BigJarInitTask implements Runnable {
    BigJarInitTask(SdkInitTask initTask) {
    }

    @Override
    public final void run() {
        DexUtil.beforeInitBigJar();
    }
}
