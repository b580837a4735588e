/*
 * Process-wide wrapper that takes the DownloadHelper singleton when first created. clear()
 * releases the helper and drops the instance, so the next getInstance() builds a new one.
 */
package com.android.newsflow.download;

/**
 * The news flow's download manager: created with the environment, it holds the DownloadHelper
 * (and its observer of the system downloads) until clear() at the end.
 */
public class NFDownLoadManager {

    private static volatile NFDownLoadManager sInstance;

    private DownloadHelper downloadHelper;

    private NFDownLoadManager() {
        downloadHelper = DownloadHelper.getInstance();
    }

    public static NFDownLoadManager getInstance() {
        if (sInstance == null) {
            synchronized (NFDownLoadManager.class) {
                if (sInstance == null) {
                    sInstance = new NFDownLoadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Checks without creating an instance, unlike getInstance().
     */
    public static boolean isDownLoadManagerInited() {
        return sInstance != null;
    }

    public void clear() {
        downloadHelper.release();
        // After this, isDownLoadManagerInited() reports false again.
        sInstance = null;
    }
}
