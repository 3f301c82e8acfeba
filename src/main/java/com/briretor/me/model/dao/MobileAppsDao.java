/*
 * Persists MobileApp entities in the MOBILE_APPS table. bindValues writes id, key, tag and two
 * dates in column order, readEntity rebuilds an entity or refreshes an existing one from a cursor,
 * and updateKeyAfterInsert stores the rowid SQLite assigns. Dates travel as epoch milliseconds in
 * INTEGER columns, and every nullable field maps to SQL NULL in both directions.
 */
package com.briretor.me.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table MOBILE_APPS: one MobileApp row per app seen, its key holding the package
 * name, its tag the app label and its snoozeUntil the date the app was blocked (null when not).
 */
public class MobileAppsDao extends AbstractDao<MobileApp, Long> {

    public static final String TABLENAME = "MOBILE_APPS";

    /**
     * Properties of entity MobileApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property packageName is backed by the entity's key field, reached through getKey and
         * setKey.
         */
        public final static Property packageName = new Property(1, String.class, "key", false, "PACKAGE_NAME");
        public final static Property tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property createdAt = new Property(3, Date.class, "createdAt", false, "CREATED_AT");
        /**
         * Property blockedAtDate is backed by the entity's snoozeUntil field and the
         * BLOCKED_AT_DATE column.
         */
        public final static Property blockedAtDate = new Property(4, Date.class, "snoozeUntil", false, "BLOCKED_AT_DATE");
    }

    public MobileAppsDao(DaoConfig config, BriretorDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MOBILE_APPS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PACKAGE_NAME\" TEXT," + // 1: key
                "\"TAG\" TEXT," + // 2: tag
                "\"CREATED_AT\" INTEGER," + // 3: createdAt
                "\"BLOCKED_AT_DATE\" INTEGER);"); // 4: snoozeUntil
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, MobileApp entity) {
        // Without this, a field left null here could keep a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }

        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Date.getTime gives milliseconds since the epoch, so a createdAt 2000 ms after it is
            // stored as 2000.
            stmt.bindLong(4, createdAt.getTime());
        }

        Date snoozeUntil = entity.getSnoozeUntil();
        if (snoozeUntil != null) {
            // A null snoozeUntil is skipped and stored as NULL, which readEntity turns back into
            // null rather than a Date at the epoch.
            stmt.bindLong(5, snoozeUntil.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MobileApp readEntity(Cursor cursor, int offset) {
        // Column order here must match the property ordinals and the binding indexes in
        // bindValues, shifted by one because SQLite bindings start at 1.
        MobileApp entity = new MobileApp(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tag
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // createdAt
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // snoozeUntil
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MobileApp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setSnoozeUntil(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
    }

    @Override
    protected Long updateKeyAfterInsert(MobileApp entity, long rowId) {
        // Stores the rowid assigned on insert, so an entity inserted without an id now carries
        // one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MobileApp entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
