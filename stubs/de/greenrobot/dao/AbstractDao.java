package de.greenrobot.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for greenDAO's AbstractDao under the short member names the app calls: reads and writes
 * one table through android.database.sqlite, every value passed as an SQL parameter. Entities that
 * are inserted, updated or loaded stay in the session's identity scope, so later loads hand back
 * the same objects.
 */
public abstract class AbstractDao<T, K> {

    protected final DaoConfig config;
    protected final SQLiteDatabase db;

    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        this.config = config;
        this.db = config.db;
    }

    /** Builds an entity from a row whose columns come in the order of the Properties ordinals. */
    protected abstract T readEntity(Cursor cursor);

    /** Puts every column of the entity, the key included, under its column name. */
    protected abstract void bindValues(ContentValues values, T entity);

    /** Sets the key a new row got on the entity and returns it. */
    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    protected abstract K getKey(T entity);

    protected static Long toMillis(Date date) {
        return date == null ? null : date.getTime();
    }

    protected static Date getDate(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
    }

    protected static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    protected static Integer getInt(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    /** insert */
    public long c(T entity) {
        return insert(entity);
    }

    public long insert(T entity) {
        long rowId = db.insertOrThrow(config.tablename, null, valuesOf(entity));
        attach(updateKeyAfterInsert(entity, rowId), entity);
        return rowId;
    }

    /** insertOrReplace */
    public long d(T entity) {
        long rowId = db.replaceOrThrow(config.tablename, null, valuesOf(entity));
        attach(updateKeyAfterInsert(entity, rowId), entity);
        return rowId;
    }

    /** insertOrReplaceInTx */
    public void a(Iterable<T> entities) {
        db.beginTransaction();
        try {
            for (T entity : entities) {
                d(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** update */
    public void h(T entity) {
        K key = getKey(entity);
        db.update(config.tablename, valuesOf(entity), pkWhere(), new String[] {key.toString()});
        attach(key, entity);
    }

    /** delete */
    public void e(T entity) {
        K key = getKey(entity);
        db.delete(config.tablename, pkWhere(), new String[] {key.toString()});
        if (config.getIdentityScope() != null) config.getIdentityScope().remove(key);
    }

    /** deleteInTx */
    public void c(Iterable<T> entities) {
        db.beginTransaction();
        try {
            for (T entity : entities) {
                e(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** deleteAll */
    public void f() {
        db.delete(config.tablename, null, null);
        if (config.getIdentityScope() != null) config.getIdentityScope().clear();
    }

    /** loadAll */
    public List<T> e() {
        return query(null, null);
    }

    /** queryBuilder */
    public QueryBuilder<T> g() {
        return new QueryBuilder<T>(this);
    }

    List<T> query(String where, String[] args) {
        Cursor cursor = db.query(config.tablename, config.allColumns, where, args, null, null, null);
        try {
            List<T> list = new ArrayList<T>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(loadCurrent(cursor));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /** The entity of the cursor's row, or the one the identity scope already holds for its key. */
    @SuppressWarnings("unchecked")
    private T loadCurrent(Cursor cursor) {
        T entity = readEntity(cursor);
        Map<Object, Object> scope = config.getIdentityScope();
        if (scope == null) return entity;
        K key = getKey(entity);
        T cached = (T) scope.get(key);
        if (cached != null) return cached;
        scope.put(key, entity);
        return entity;
    }

    private void attach(K key, T entity) {
        if (config.getIdentityScope() != null && key != null) config.getIdentityScope().put(key, entity);
    }

    private ContentValues valuesOf(T entity) {
        ContentValues values = new ContentValues();
        bindValues(values, entity);
        return values;
    }

    private String pkWhere() {
        return "\"" + config.pkProperty.columnName + "\"=?";
    }
}
