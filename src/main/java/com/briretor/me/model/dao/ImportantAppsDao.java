package com.briretor.me.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
    protected ImportantApp readEntity(Cursor cursor) {
        return new ImportantApp(getLong(cursor, 0), cursor.getString(1));
    }

    @Override
    protected void bindValues(ContentValues values, ImportantApp entity) {
        values.put(Properties.Id.columnName, entity.getId());
        values.put(Properties.packageName.columnName, entity.getName());
    }

    @Override
    protected Long updateKeyAfterInsert(ImportantApp entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ImportantApp entity) {
        return entity.getId();
    }
}
