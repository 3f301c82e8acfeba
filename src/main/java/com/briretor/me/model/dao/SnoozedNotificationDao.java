package com.briretor.me.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
    protected SnoozedNotification readEntity(Cursor cursor) {
        return new SnoozedNotification(getLong(cursor, 0), cursor.getString(1), getInt(cursor, 2),
                cursor.getString(3), cursor.getString(4), getDate(cursor, 5), getInt(cursor, 6),
                getInt(cursor, 7));
    }

    @Override
    protected void bindValues(ContentValues values, SnoozedNotification entity) {
        values.put(Properties.Id.columnName, entity.getId());
        values.put(Properties.key.columnName, entity.getKey());
        values.put(Properties.priority.columnName, entity.getPriority());
        values.put(Properties.tag.columnName, entity.getTag());
        values.put(Properties.packageName.columnName, entity.getPackageName());
        values.put(Properties.snoozedAtDate.columnName, toMillis(entity.getPostedAt()));
        values.put(Properties.flags.columnName, entity.getFlags());
        values.put(Properties.count.columnName, entity.getCount());
    }

    @Override
    protected Long updateKeyAfterInsert(SnoozedNotification entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SnoozedNotification entity) {
        return entity.getId();
    }
}
