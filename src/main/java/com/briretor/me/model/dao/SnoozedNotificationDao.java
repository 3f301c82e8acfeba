/*
 * Reads and writes SnoozedNotification entities in the SNOOZED_NOTIFICATION table for greenDAO's
 * base DAO. bindValues fills the eight statement parameters in property order, both readEntity
 * forms read the same eight columns starting at a cursor offset, and updateKeyAfterInsert hands
 * back the rowid as the key. Integers are bound as long and read with getInt, and the single date
 * column holds epoch milliseconds.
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
 * DAO for table SNOOZED_NOTIFICATION: one SnoozedNotification row per snooze, its postedAt holding
 * the time the snooze ends and count the id of the silent copy posted meanwhile.
 */
public class SnoozedNotificationDao extends AbstractDao<SnoozedNotification, Long> {

    public static final String TABLENAME = "SNOOZED_NOTIFICATION";

    /**
     * Properties of entity SnoozedNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property key = new Property(1, String.class, "key", false, "KEY");
        public final static Property priority = new Property(2, Integer.class, "priority", false, "PRIORITY");
        public final static Property tag = new Property(3, String.class, "tag", false, "TAG");
        public final static Property packageName = new Property(4, String.class, "packageName", false, "PACKAGE_NAME");
        /**
         * Property snoozedAtDate is backed by the entity's postedAt field, held in column
         * SNOOZED_AT_DATE.
         */
        public final static Property snoozedAtDate = new Property(5, Date.class, "postedAt", false, "SNOOZED_AT_DATE");
        public final static Property flags = new Property(6, Integer.class, "flags", false, "FLAGS");
        public final static Property count = new Property(7, Integer.class, "count", false, "COUNT");
    }

    public SnoozedNotificationDao(DaoConfig config, BriretorDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SNOOZED_NOTIFICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"PRIORITY\" INTEGER," + // 2: priority
                "\"TAG\" TEXT," + // 3: tag
                "\"PACKAGE_NAME\" TEXT," + // 4: packageName
                "\"SNOOZED_AT_DATE\" INTEGER," + // 5: postedAt
                "\"FLAGS\" INTEGER," + // 6: flags
                "\"COUNT\" INTEGER);"); // 7: count
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, SnoozedNotification entity) {
        // Clears the statement so every null field below ends up as SQL NULL rather than a
        // previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns a new rowid on insert.
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        Integer priority = entity.getPriority();
        if (priority != null) {
            // priority, flags and count are Integers widened to long; a value of -2 is stored as
            // -2 and read back unchanged by getInt.
            stmt.bindLong(3, priority);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(5, packageName);
        }

        Date postedAt = entity.getPostedAt();
        if (postedAt != null) {
            // postedAt is stored as milliseconds since the epoch, for example 60000 for one minute
            // after it.
            stmt.bindLong(6, postedAt.getTime());
        }

        Integer flags = entity.getFlags();
        if (flags != null) {
            stmt.bindLong(7, flags);
        }

        Integer count = entity.getCount();
        if (count != null) {
            // Parameter 8 is the last column, COUNT, the eighth in createTable.
            stmt.bindLong(8, count);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SnoozedNotification readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields; without the isNull checks, a missing priority or flags
        // value could come back as 0.
        SnoozedNotification entity = new SnoozedNotification(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // priority
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // packageName
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // postedAt
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // flags
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SnoozedNotification entity, int offset) {
        // Overwrites every field of the given instance, including setting a field to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPriority(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackageName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPostedAt(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setFlags(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(SnoozedNotification entity, long rowId) {
        // Copies the rowid into the entity so later updates and deletes by key find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SnoozedNotification entity) {
        if (entity != null) {
            // Returns null both for a null entity and for one that has no id yet, instead of
            // throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows the base DAO to set fields on these entities in place, as updateKeyAfterInsert
        // and the refreshing readEntity do.
        return true;
    }
}
