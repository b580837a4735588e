package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for LitePal's entry point, an ORM over Android's SQLite (the LitePal replacement in
 * stubs/; the work is done by LitePalStore). The database is the one named in assets/litepal.xml,
 * or the one given to use(LitePalDB).
 */
public class LitePal {
    private static Context sContext;
    private static LitePalDB sCurrentConfig;
    private static final Map<String, LitePalStore> STORES = new HashMap<>();

    /** Sets the context; a new application (as in tests) also closes the databases of the old one. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // LitePal's initialize only stores the context it is given. Closing and clearing the
        // stores here keeps a later application from reusing the databases the previous one
        // opened.
        if (sContext != null && sContext != app) {
            for (LitePalStore store : STORES.values()) {
                store.close();
            }
            STORES.clear();
        }
        sContext = app;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        return sContext;
    }

    /** Switches every later operation to the given database. */
    public static synchronized void use(LitePalDB litePalDB) {
        sCurrentConfig = litePalDB;
    }

    /** Switches back to the database of assets/litepal.xml. */
    public static synchronized void useDefault() {
        sCurrentConfig = null;
    }

    /** The store of the database in use. */
    public static synchronized LitePalStore currentStore() {
        return sCurrentConfig != null ? store(sCurrentConfig) : defaultStore();
    }

    /** The store of the database of assets/litepal.xml. */
    public static synchronized LitePalStore defaultStore() {
        LitePalStore store = STORES.get(null);
        if (store == null) {
            LitePalDB config = LitePalDB.fromAssets(getContext());
            store = store(config);
            STORES.put(null, store);
        }
        return store;
    }

    private static LitePalStore store(LitePalDB config) {
        LitePalStore store = STORES.get(config.getDbName());
        if (store == null || store.getConfig().getVersion() != config.getVersion()
                || !store.getConfig().getClassNames().equals(config.getClassNames())) {
            if (store != null) {
                store.close();
            }
            store = new LitePalStore(getContext(), config);
            STORES.put(config.getDbName(), store);
        }
        return store;
    }

    public static SQLiteDatabase getDatabase() {
        return currentStore().getDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(currentStore()).where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery(currentStore()).order(column);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return currentStore().findById(modelClass, id);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return currentStore().findByIds(modelClass, ids);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery(currentStore()).order("id").findFirst(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return currentStore().count(modelClass, null);
    }

    public static int delete(Class<?> modelClass, long id) {
        return currentStore().delete(modelClass, id);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return currentStore().deleteAll(modelClass, conditions);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return currentStore().updateAll(modelClass, values, conditions);
    }

    /** Saves each entity, in one transaction. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        LitePalStore store = currentStore();
        SQLiteDatabase db = store.getDatabase();
        db.beginTransaction();
        try {
            for (T entity : collection) {
                if (!store.save(entity)) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }
}
