package com.briretor.me.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
        public final static Property packageName = new Property(1, String.class, "key", false, "PACKAGE_NAME");
        public final static Property tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property createdAt = new Property(3, Date.class, "createdAt", false, "CREATED_AT");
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
    protected MobileApp readEntity(Cursor cursor) {
        return new MobileApp(getLong(cursor, 0), cursor.getString(1), cursor.getString(2),
                getDate(cursor, 3), getDate(cursor, 4));
    }

    @Override
    protected void bindValues(ContentValues values, MobileApp entity) {
        values.put(Properties.Id.columnName, entity.getId());
        values.put(Properties.packageName.columnName, entity.getKey());
        values.put(Properties.tag.columnName, entity.getTag());
        values.put(Properties.createdAt.columnName, toMillis(entity.getCreatedAt()));
        values.put(Properties.blockedAtDate.columnName, toMillis(entity.getSnoozeUntil()));
    }

    @Override
    protected Long updateKeyAfterInsert(MobileApp entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(MobileApp entity) {
        return entity.getId();
    }
}
