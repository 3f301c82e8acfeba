/*
 * Stores HiddenNotification entities in the HIDDEN_NOTIFICATION table through greenDAO. bindValues
 * writes the seven fields in property order, the two readEntity forms and readKey read them back
 * from a cursor starting at a column offset, and updateKeyAfterInsert copies SQLite's rowid into
 * the entity. dropTable with ifExists true does nothing when the table is absent, mirroring
 * ifNotExists in createTable.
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
 * DAO for table HIDDEN_NOTIFICATION: one HiddenNotification row per hidden notification, its title holding
 * the package, count the notification id, packageName the notification tag, text the key and
 * sender the notification title.
 */
public class HiddenNotificationDao extends AbstractDao<HiddenNotification, Long> {

    public static final String TABLENAME = "HIDDEN_NOTIFICATION";

    /**
     * Properties of entity HiddenNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property count = new Property(2, Integer.class, "count", false, "COUNT");
        /**
         * The property is named notificationTag and its column is NOTIFICATION_TAG, but the entity
         * field it maps is packageName, reached through getPackageName and setPackageName.
         */
        public final static Property notificationTag = new Property(3, String.class, "packageName", false, "NOTIFICATION_TAG");
        public final static Property text = new Property(4, String.class, "text", false, "TEXT");
        /**
         * Likewise, notificationTitle maps the entity's sender field.
         */
        public final static Property notificationTitle = new Property(5, String.class, "sender", false, "NOTIFICATION_TITLE");
        public final static Property timestamp = new Property(6, Date.class, "timestamp", false, "TIMESTAMP");
    }

    public HiddenNotificationDao(DaoConfig config, BriretorDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HIDDEN_NOTIFICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"COUNT\" INTEGER," + // 2: count
                "\"NOTIFICATION_TAG\" TEXT," + // 3: packageName
                "\"TEXT\" TEXT," + // 4: text
                "\"NOTIFICATION_TITLE\" TEXT," + // 5: sender
                "\"TIMESTAMP\" INTEGER);"); // 6: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the statement fails if the table is missing; with true, a missing
        // table is ignored.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIDDEN_NOTIFICATION\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HiddenNotification entity) {
        // Clears earlier values so each null field below leaves its column SQL NULL instead of
        // holding a value from a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        Integer count = entity.getCount();
        if (count != null) {
            // The Integer is widened to long for binding and read back with getInt, so values stay
            // within int range.
            stmt.bindLong(3, count);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(4, packageName);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(6, sender);
        }

        Date timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // Dates become epoch milliseconds. A timestamp 1500 ms after the epoch is stored as
            // 1500, and readEntity rebuilds it as new Date(1500).
            stmt.bindLong(7, timestamp.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so _id is at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HiddenNotification readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong and getInt can return 0 for
        // NULL, which would turn a missing id, count or timestamp into a real zero.
        HiddenNotification entity = new HiddenNotification(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // count
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // packageName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sender
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HiddenNotification entity, int offset) {
        // Fills an existing instance instead of creating one; the columns and null handling match
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPackageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSender(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimestamp(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
    }

    @Override
    protected Long updateKeyAfterInsert(HiddenNotification entity, long rowId) {
        // Copies SQLite's rowid into the entity so it carries its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HiddenNotification entity) {
        // A null entity yields a null key rather than an exception.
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
