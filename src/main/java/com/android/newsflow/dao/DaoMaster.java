/*
 * Describes schema version 1 of the AdEntity and HomeTopic tables and builds DaoSessions over an
 * open database. createAllTables and dropAllTables delegate to each DAO's static table SQL. The
 * constructor registers both DAO classes so their configs land in daoConfigMap, which every new
 * session copies. DevOpenHelper calls the table methods when the file is created or upgraded.
 */
package com.android.newsflow.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the news flow database (schema version 1): creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes DevOpenHelper.onUpgrade run on the next open, which removes every
     * existing row of both tables.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AdEntityDao.createTable(db, ifNotExists);
        HomeTopicDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AdEntityDao.dropTable(db, ifExists);
        HomeTopicDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdEntityDao.class);
        registerDaoClass(HomeTopicDao.class);
    }

    public DaoSession newSession() {
        // Session scope makes each session cache entities by key, so loading the same row twice
        // gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; an upgrade drops and creates them again.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false because on a new file the tables cannot exist yet, so no IF NOT EXISTS guard
            // is needed.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS lets the drop pass even when a table is absent from the old file; the
            // recreated tables are empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
