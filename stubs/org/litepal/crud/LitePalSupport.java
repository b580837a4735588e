/*
 * Entity base whose save, update and delete calls go to the store of the database in use, with the
 * row id kept in baseObjId.
 */
package org.litepal.crud;


import org.litepal.LitePal;
import org.litepal.LitePalStore;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

/**
 * Stand-in for LitePal's entity base class (part of the LitePal replacement in stubs/): an entity
 * saves, updates and deletes its own row. The row id is kept as baseObjId, and in the entity's
 * own id field when it has one.
 */
public class LitePalSupport {
    private long baseObjId;

    /** The store this entity's table lives in: the database in use. */
    protected LitePalStore store() {
        return LitePal.currentStore();
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Set by the store when the row is written or read. */
    public void assignBaseObjId(long id) {
        this.baseObjId = id;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the row, or writes every field to it when the entity is already saved. */
    public boolean save() {
        return store().save(this);
    }

    /** Writes every field to the rows matching the conditions, or saves when none match. */
    public boolean saveOrUpdate(String... conditions) {
        return store().saveOrUpdate(this, conditions);
    }

    /** Writes the fields that differ from a new entity's to the row with this id. */
    public int update(long id) {
        return store().update(this, new String[]{"id = ?", String.valueOf(id)});
    }

    /** Writes the fields that differ from a new entity's to the rows matching the conditions. */
    public int updateAll(String... conditions) {
        return store().update(this, conditions);
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        // Only this entity's own row is deleted, whereas LitePal also removes rows linked to it
        // through associations.
        int rows = store().delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    /** save() on a worker thread; the callback given to listen() gets the result on the main thread. */
    public SaveExecutor saveAsync() {
        final SaveExecutor executor = new SaveExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final boolean success = save();
                executor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (executor.getListener() != null) {
                            executor.getListener().onFinish(success);
                        }
                    }
                });
            }
        });
        return executor;
    }

    /** delete() on a worker thread; the callback given to listen() gets the rows on the main thread. */
    public UpdateOrDeleteExecutor deleteAsync() {
        final UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final int rows = delete();
                executor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (executor.getListener() != null) {
                            executor.getListener().onFinish(rows);
                        }
                    }
                });
            }
        });
        return executor;
    }

}
