package com.android.utility.litepal.crud;

import org.litepal.FluentQuery;
import org.litepal.LitePal;
import org.litepal.LitePalStore;
import org.litepal.crud.LitePalSupport;

/**
 * Stand-in for the older LitePal API's entity base class and static queries (used by the news
 * flow). It works as LitePalSupport does, always on the database of assets/litepal.xml.
 */
public class DataSupport extends LitePalSupport {
    @Override
    protected LitePalStore store() {
        return LitePal.defaultStore();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(LitePal.defaultStore()).where(conditions);
    }

    public static FluentQuery limit(int value) {
        return new FluentQuery(LitePal.defaultStore()).limit(value);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery(LitePal.defaultStore()).order(column);
    }

    public static int count(Class<?> modelClass) {
        return LitePal.defaultStore().count(modelClass, null);
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePal.defaultStore().delete(modelClass, id);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.defaultStore().deleteAll(modelClass, conditions);
    }
}
