/*
 * Maps ImportantApp objects to IMPORTANT_APPS rows for greenDAO, binding id and name on write and
 * rebuilding them from cursor columns on read.
 */
package com.briretor.me.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table IMPORTANT_APPS: one ImportantApp row per app marked important, its name holding the
 * package name.
 */
public class ImportantAppsDao extends AbstractDao<ImportantApp, Long> {

    public static final String TABLENAME = "IMPORTANT_APPS";

    /**
     * Properties of entity ImportantApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property is called packageName with column PACKAGE_NAME, while the entity field
         * behind it is name.
         */
        public final static Property packageName = new Property(1, String.class, "name", false, "PACKAGE_NAME");
    }

    public ImportantAppsDao(DaoConfig config, BriretorDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMPORTANT_APPS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PACKAGE_NAME\" TEXT);"); // 1: name
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, ImportantApp entity) {
        // Resets all bindings so a null name is written as NULL rather than a leftover value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id, the _id column is left NULL and SQLite picks the rowid, which
        // updateKeyAfterInsert then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImportantApp readEntity(Cursor cursor, int offset) {
        // isNull is tested first so a NULL column gives a null field instead of whatever getLong
        // or getString returns for NULL.
        ImportantApp entity = new ImportantApp(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImportantApp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(ImportantApp entity, long rowId) {
        // For example, a row inserted as rowid 3 leaves the entity with id 3, so a later update or
        // delete by key finds it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImportantApp entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base DAO that entities of this type may be changed in place, as
        // updateKeyAfterInsert and readEntity into an existing instance do.
        return true;
    }
}
