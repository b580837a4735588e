package org.litepal;

import java.util.List;

/**
 * Stand-in for LitePal's FluentQuery (part of the LitePal replacement in stubs/): a query built
 * with where/order/limit/offset and run with find/findFirst/count.
 */
public class FluentQuery {
    private final LitePalStore store;
    private String[] conditions;
    private String order;
    private String limit;
    private String offset;

    public FluentQuery(LitePalStore store) {
        this.store = store;
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return store.find(modelClass, conditions, order, limit, offset);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = store.find(modelClass, conditions, order, "1", offset);
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return store.count(modelClass, conditions);
    }
}
