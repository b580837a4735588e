/*
 * Maps AdEntity objects to rows of a three-column table and back for greenDAO. createTable and
 * dropTable manage the table. bindValues writes an entity into an insert or update statement, and
 * readKey and readEntity rebuild keys and entities from a cursor. Column order is fixed in three
 * places that must agree: the Properties ordinals, the 1-based bind indexes and the 0-based cursor
 * offsets. Any new column has to be added to all three in the same position.
 */
package com.android.newsflow.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.newsflow.dao.bean.AdEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD_ENTITY", in the form greenDAO generates for the AdEntity entity.
 */
public class AdEntityDao extends AbstractDao<AdEntity, Long> {

    public static final String TABLENAME = "AD_ENTITY";

    /**
     * Properties of entity AdEntity.
     */
    public static class Properties {
        /**
         * Id maps to the _id column and is the primary key; the other two properties are plain
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Article_url_md5 = new Property(1, String.class, "article_url_md5", false, "ARTICLE_URL_MD5");
        public final static Property Time_stamp = new Property(2, Long.class, "time_stamp", false, "TIME_STAMP");
    }

    public AdEntityDao(DaoConfig config) {
        super(config);
    }

    public AdEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a value when
     * no id is bound.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ARTICLE_URL_MD5\" TEXT," +
                "\"TIME_STAMP\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdEntity entity) {
        // Statements are reused. Clearing them means a null field, which is skipped below, binds
        // as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String articleUrlMd5 = entity.getArticle_url_md5();
        if (articleUrlMd5 != null) {
            stmt.bindString(2, articleUrlMd5);
        }
        Long timeStamp = entity.getTime_stamp();
        if (timeStamp != null) {
            stmt.bindLong(3, timeStamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdEntity entity) {
        // Binds exactly as the method above, but for Android's SQLiteStatement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String articleUrlMd5 = entity.getArticle_url_md5();
        if (articleUrlMd5 != null) {
            stmt.bindString(2, articleUrlMd5);
        }
        Long timeStamp = entity.getTime_stamp();
        if (timeStamp != null) {
            stmt.bindLong(3, timeStamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read relative to offset, so an entity may start partway through a cursor
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdEntity readEntity(Cursor cursor, int offset) {
        return new AdEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, AdEntity entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticle_url_md5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime_stamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdEntity entity, long rowId) {
        // After an insert, the new rowid becomes the entity's id, so a later update or delete can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AdEntity entity) {
        // Unlike getKey, this calls getId with no null check, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
