/*
 * Maps entity classes onto one SQLite database. getDatabase opens it and makes the mapped tables,
 * and db(type) adds any other class's table on first use. The read and write methods build SQL
 * from a conditions array whose first item is the where clause and whose other items are its
 * arguments. Field lists are cached per class in a static map shared by all stores. The set of
 * ready tables belongs to this store and is cleared by close or an upgrade, so tables are checked
 * again on their next use.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The working part of the LitePal replacement in stubs/ (behind org.litepal and the older
 * com.android.utility.litepal API): one SQLite database whose tables are made from the entity
 * classes. A table is named after the class (lower case), has an "id integer primary key
 * autoincrement" column and one column per field of a basic type (numbers, boolean, char, String,
 * Date, byte[]), named after the field in lower case; a field named id takes the row id. Tables
 * are made, and missing columns added, for the mapped classes when the database opens and for any
 * other entity class the first time it is used.
 */
public class LitePalStore {
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final LitePalDB config;
    private final Helper helper;
    private final Set<Class<?>> ready = Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());
    private volatile boolean mappedReady;

    public LitePalStore(Context context, LitePalDB config) {
        this.config = config;
        String file = config.getDbName().endsWith(".db") ? config.getDbName() : config.getDbName() + ".db";
        this.helper = new Helper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                file, config.getVersion());
    }

    public LitePalDB getConfig() {
        return config;
    }

    /** The open database, its mapped tables made. */
    public synchronized SQLiteDatabase getDatabase() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!mappedReady) {
            for (String name : config.getClassNames()) {
                try {
                    ensureTable(db, Class.forName(name));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("mapped class not found: " + name, e);
                }
            }
            mappedReady = true;
        }
        return db;
    }

    public void close() {
        helper.close();
        ready.clear();
        mappedReady = false;
    }

    private SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = getDatabase();
        ensureTable(db, type);
        return db;
    }

    // ---- reading ------------------------------------------------------------------------------

    public <T> List<T> find(Class<T> type, String[] conditions, String order, String limit, String offset) {
        SQLiteDatabase db = db(type);
        String limitClause = limit;
        if (offset != null) {
            limitClause = offset + "," + (limit != null ? limit : "-1");
        }
        Cursor cursor = db.query(tableName(type), null, where(conditions), whereArgs(conditions),
                null, null, order, limitClause);
        List<T> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                result.add(fromCursor(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public <T> T findById(Class<T> type, long id) {
        List<T> list = find(type, new String[]{"id = ?", String.valueOf(id)}, null, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findByIds(Class<T> type, long... ids) {
        if (ids == null || ids.length == 0) {
            return find(type, null, "id", null, null);
        }
        StringBuilder in = new StringBuilder("id in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = in.append(")").toString();
        return find(type, conditions, "id", null, null);
    }

    public int count(Class<?> type, String[] conditions) {
        SQLiteDatabase db = db(type);
        String where = where(conditions);
        Cursor cursor = db.rawQuery("select count(1) from " + tableName(type)
                + (where != null ? " where " + where : ""), whereArgs(conditions));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    // ---- writing ------------------------------------------------------------------------------

    /** Inserts a new row, or writes every field to the entity's row when it is already saved. */
    public boolean save(LitePalSupport entity) {
        Class<?> type = entity.getClass();
        SQLiteDatabase db = db(type);
        ContentValues values = values(entity, null);
        long id = entity.getBaseObjId();
        if (id > 0) {
            db.update(tableName(type), values, "id = ?", new String[]{String.valueOf(id)});
            return true;
        }
        long rowId = db.insert(tableName(type), null, values);
        if (rowId == -1) {
            return false;
        }
        assignId(entity, rowId);
        return true;
    }

    /** Saves the entity; when rows match the conditions, it writes every field to each of them. */
    public boolean saveOrUpdate(LitePalSupport entity, String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null) {
            return save(entity);
        }
        Class<?> type = entity.getClass();
        SQLiteDatabase db = db(type);
        List<Long> ids = new ArrayList<>();
        Cursor cursor = db.query(tableName(type), new String[]{"id"}, where(conditions), whereArgs(conditions),
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        if (ids.isEmpty()) {
            return save(entity);
        }
        ContentValues values = values(entity, null);
        for (long id : ids) {
            db.update(tableName(type), values, "id = ?", new String[]{String.valueOf(id)});
            assignId(entity, id);
        }
        return true;
    }

    /**
     * Writes the fields whose values differ from a freshly made entity's (as LitePal's update
     * does) to the rows matching the conditions.
     */
    public int update(LitePalSupport entity, String[] conditions) {
        Class<?> type = entity.getClass();
        SQLiteDatabase db = db(type);
        ContentValues values = values(entity, newInstance(type));
        if (values.size() == 0) {
            return 0;
        }
        return db.update(tableName(type), values, where(conditions), whereArgs(conditions));
    }

    public int updateAll(Class<?> type, ContentValues values, String[] conditions) {
        return db(type).update(tableName(type), values, where(conditions), whereArgs(conditions));
    }

    public int delete(Class<?> type, long id) {
        return db(type).delete(tableName(type), "id = ?", new String[]{String.valueOf(id)});
    }

    public int deleteAll(Class<?> type, String[] conditions) {
        return db(type).delete(tableName(type), where(conditions), whereArgs(conditions));
    }

    // ---- mapping ------------------------------------------------------------------------------

    public static String tableName(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.US);
    }

    private static String where(String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            return null;
        }
        return conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static boolean isIdField(Field field) {
        String name = field.getName();
        return "id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name);
    }

    /** The persisted fields of the class and its superclasses, up to the LitePal base class. */
    static List<Field> fields(Class<?> type) {
        List<Field> cached = FIELDS.get(type);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class && c != LitePalSupport.class
                && !c.getName().equals("com.android.utility.litepal.crud.DataSupport");
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // Fields of any other type, such as another entity or a collection, are skipped
                // and never stored, unlike LitePal, which maps such fields as associations.
                if (columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        FIELDS.put(type, fields);
        return fields;
    }

    private static String columnType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        if (t == byte[].class) {
            return "blob";
        }
        return null;
    }

    private void ensureTable(SQLiteDatabase db, Class<?> type) {
        if (ready.contains(type)) {
            return;
        }
        synchronized (this) {
            if (ready.contains(type)) {
                return;
            }
            String table = tableName(type);
            StringBuilder create = new StringBuilder("create table if not exists ").append(table)
                    .append(" (id integer primary key autoincrement");
            for (Field field : fields(type)) {
                if (!isIdField(field)) {
                    create.append(", ").append(column(field)).append(' ').append(columnType(field.getType()));
                }
            }
            db.execSQL(create.append(')').toString());
            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
                }
            } finally {
                cursor.close();
            }
            // Only missing columns are added, and a column whose field was removed stays in the
            // table, whereas LitePal drops such columns when the version goes up.
            for (Field field : fields(type)) {
                if (!isIdField(field) && !existing.contains(column(field))) {
                    db.execSQL("alter table " + table + " add column " + column(field) + ' '
                            + columnType(field.getType()));
                }
            }
            ready.add(type);
        }
    }

    private static String column(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    /** The entity's fields as column values; with a template, only those differing from it. */
    private static ContentValues values(Object entity, Object template) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                if (isIdField(field)) {
                    continue;
                }
                Object value = field.get(entity);
                if (template != null) {
                    Object initial = field.get(template);
                    if (value == null ? initial == null : value.equals(initial)) {
                        continue;
                    }
                }
                put(values, column(field), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static void assignId(LitePalSupport entity, long id) {
        entity.assignBaseObjId(id);
        try {
            for (Field field : fields(entity.getClass())) {
                if (isIdField(field)) {
                    Class<?> t = field.getType();
                    if (t == int.class || t == Integer.class) {
                        field.set(entity, (int) id);
                    } else if (t == long.class || t == Long.class) {
                        field.set(entity, id);
                    } else if (t == String.class) {
                        field.set(entity, String.valueOf(id));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T fromCursor(Class<T> type, Cursor cursor) {
        T entity = newInstance(type);
        try {
            for (Field field : fields(type)) {
                int index = cursor.getColumnIndex(isIdField(field) ? "id" : column(field));
                if (index < 0) {
                    continue;
                }
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(entity, null);
                    }
                    continue;
                }
                if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (t == Date.class) {
                    field.set(entity, new Date(cursor.getLong(index)));
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(index);
                    if (!s.isEmpty()) {
                        field.set(entity, s.charAt(0));
                    }
                } else if (t == byte[].class) {
                    field.set(entity, cursor.getBlob(index));
                } else {
                    field.set(entity, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (entity instanceof LitePalSupport) {
            int idIndex = cursor.getColumnIndex("id");
            if (idIndex >= 0) {
                ((LitePalSupport) entity).assignBaseObjId(cursor.getLong(idIndex));
            }
        }
        return entity;
    }

    /** A new entity, through its no-argument constructor or else its shortest one, given defaults. */
    @SuppressWarnings("unchecked")
    static <T> T newInstance(Class<T> type) {
        try {
            Constructor<?> best = null;
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                if (c.isSynthetic()) {
                    continue;
                }
                if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                    best = c;
                }
            }
            if (best == null) {
                throw new IllegalStateException("no constructor: " + type.getName());
            }
            best.setAccessible(true);
            Class<?>[] params = best.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = defaultValue(params[i]);
            }
            return (T) best.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't make " + type.getName(), e);
        }
    }

    private static Object defaultValue(Class<?> t) {
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        if (t == boolean.class) return false;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == char.class) return ' ';
        if (t == String.class) return "";
        return null;
    }

    private class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // tables are made in getDatabase, for this and every later version
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version change here only marks tables to be checked again, which adds missing
            // columns; it drops no columns or tables, unlike LitePal's upgrade.
            ready.clear();
            mappedReady = false;
        }
    }
}
