/*
 * Fetches a URL's body on a new thread through NearbyQueryCallable and waits at most five seconds
 * for it.
 */
package cn.com.xy.sms.sdk.action;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 获取内容
 *
 */
final class UrlFetcher {

    public static String fetchUrl(String url) throws InterruptedException, ExecutionException, TimeoutException {
        FutureTask<String> task = new FutureTask<String>(new NearbyQueryCallable(url));
        new Thread(task).start();
        // A wait past 5000 ms throws TimeoutException, and an error inside the callable arrives
        // wrapped in ExecutionException.
        return task.get(5000, TimeUnit.MILLISECONDS);
    }

}
