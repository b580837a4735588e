/*
 * Lazily builds one process-wide greenDAO session over the newsflow_dao.db file. The first
 * getInstance() call opens the database on the calling thread through DaoMaster's DevOpenHelper.
 * Every later call returns the same manager and the same session.
 */
package com.android.newsflow.dao;

import com.android.newsflow.base.ApplicationStatus;

/**
 * Opens the news flow's greenDAO database once and hands out its session.
 */
public class DaoManager {

    private static final String DB_NAME = "newsflow_dao.db";

    /**
     * volatile so the double-checked lock in getInstance() hands other threads a fully built
     * manager.
     */
    private static volatile DaoManager sInstance;

    private DaoSession daoSession;

    private DaoManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ApplicationStatus.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoManager getInstance() {
        if (sInstance == null) {
            synchronized (DaoManager.class) {
                if (sInstance == null) {
                    sInstance = new DaoManager();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
