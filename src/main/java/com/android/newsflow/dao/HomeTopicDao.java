/*
 * Maps HomeTopic entities to rows of HOME_TOPIC and back for greenDAO. createTable and dropTable
 * hold the SQL. The bindValues pair writes an entity into an insert or update statement, and the
 * readEntity pair rebuilds it from a cursor row. The data list is stored as one TEXT column
 * through HomeTopicDataConverter in both directions. Nullable columns (_id, DATA, ERRMSG) are left
 * unbound when null, while the primitive ones are always written. Column order must stay the same
 * in Properties, createTable, the binders and the readers.
 */
package com.android.newsflow.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.newsflow.dao.bean.HomeTopic;
import com.android.newsflow.dao.bean.HomeTopic.HomeTopicDataConverter;
import com.alvonix.topicpk.model.HomeTopicData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "HOME_TOPIC", in the form greenDAO generates for the HomeTopic entity.
 */
public class HomeTopicDao extends AbstractDao<HomeTopic, Long> {

    public static final String TABLENAME = "HOME_TOPIC";

    /**
     * Properties of entity HomeTopic.
     */
    public static class Properties {
        /**
         * The first number is the column's ordinal: its bind index is ordinal + 1 and its cursor
         * index is offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Errno = new Property(1, int.class, "errno", false, "ERRNO");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property Current_time = new Property(3, long.class, "current_time", false, "CURRENT_TIME");
        public final static Property Total_amount = new Property(4, int.class, "total_amount", false, "TOTAL_AMOUNT");
        public final static Property Errmsg = new Property(5, String.class, "errmsg", false, "ERRMSG");
    }

    /**
     * One converter instance serves both the writes and the reads of the DATA column.
     */
    private final HomeTopicDataConverter dataConverter = new HomeTopicDataConverter();

    public HomeTopicDao(DaoConfig config) {
        super(config);
    }

    public HomeTopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table is already there; without it,
        // creating an existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns the row id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_TOPIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ERRNO\" INTEGER NOT NULL ," +
                "\"DATA\" TEXT," +
                "\"CURRENT_TIME\" INTEGER NOT NULL ," +
                "\"TOTAL_AMOUNT\" INTEGER NOT NULL ," +
                "\"ERRMSG\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_TOPIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeTopic entity) {
        // The statement is reused, so bindings are cleared first; otherwise a null field skipped
        // below would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 unbound, so SQLite picks the row id, and
            // updateKeyAfterInsert then writes it back.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getErrno());
        List<HomeTopicData> data = entity.getData();
        if (data != null) {
            // The whole list becomes one string; a null list stays NULL, and the readers turn NULL
            // back into null without calling the converter.
            stmt.bindString(3, dataConverter.convertToDatabaseValue(data));
        }
        stmt.bindLong(4, entity.getCurrent_time());
        stmt.bindLong(5, entity.getTotal_amount());
        String errmsg = entity.getErrmsg();
        if (errmsg != null) {
            stmt.bindString(6, errmsg);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeTopic entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getErrno());
        List<HomeTopicData> data = entity.getData();
        if (data != null) {
            stmt.bindString(3, dataConverter.convertToDatabaseValue(data));
        }
        stmt.bindLong(4, entity.getCurrent_time());
        stmt.bindLong(5, entity.getTotal_amount());
        String errmsg = entity.getErrmsg();
        if (errmsg != null) {
            stmt.bindString(6, errmsg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset moves every column index by the same amount, so these readers also work when the
        // entity's columns do not start at cursor index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomeTopic readEntity(Cursor cursor, int offset) {
        // ERRNO, CURRENT_TIME and TOTAL_AMOUNT are declared NOT NULL, so they are read without an
        // isNull check.
        return new HomeTopic(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 2)),
                cursor.getLong(offset + 3),
                cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, HomeTopic entity, int offset) {
        // Fills an existing entity in place, with the same column order and null handling as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setErrno(cursor.getInt(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setCurrent_time(cursor.getLong(offset + 3));
        entity.setTotal_amount(cursor.getInt(offset + 4));
        entity.setErrmsg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(HomeTopic entity, long rowId) {
        // After an insert, the SQLite row id becomes the entity's id, so later updates and deletes
        // find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeTopic entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HomeTopic entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true: rows of this table may be updated in place, not only inserted and deleted.
        return true;
    }
}
