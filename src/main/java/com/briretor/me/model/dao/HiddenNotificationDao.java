package com.briretor.me.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
        public final static Property notificationTag = new Property(3, String.class, "packageName", false, "NOTIFICATION_TAG");
        public final static Property text = new Property(4, String.class, "text", false, "TEXT");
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
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIDDEN_NOTIFICATION\"");
    }

    @Override
    protected HiddenNotification readEntity(Cursor cursor) {
        return new HiddenNotification(getLong(cursor, 0), cursor.getString(1), getInt(cursor, 2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), getDate(cursor, 6));
    }

    @Override
    protected void bindValues(ContentValues values, HiddenNotification entity) {
        values.put(Properties.Id.columnName, entity.getId());
        values.put(Properties.title.columnName, entity.getTitle());
        values.put(Properties.count.columnName, entity.getCount());
        values.put(Properties.notificationTag.columnName, entity.getPackageName());
        values.put(Properties.text.columnName, entity.getText());
        values.put(Properties.notificationTitle.columnName, entity.getSender());
        values.put(Properties.timestamp.columnName, toMillis(entity.getTimestamp()));
    }

    @Override
    protected Long updateKeyAfterInsert(HiddenNotification entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(HiddenNotification entity) {
        return entity.getId();
    }
}
