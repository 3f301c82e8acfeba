package com.briretor.me.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table USER: the signed-in user (Briretor), keyed by the String id the backend gives.
 * The user's two lists are stored by MobileAppsDao and HiddenNotificationDao, not here.
 */
public class UserDao extends AbstractDao<Briretor, String> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity Briretor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property avatarUrl = new Property(2, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property createdAt = new Property(3, Date.class, "createdAt", false, "CREATED_AT");
    }

    public UserDao(DaoConfig config, BriretorDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AVATAR_URL\" TEXT," + // 2: avatarUrl
                "\"CREATED_AT\" INTEGER);"); // 3: createdAt
    }


    @Override
    protected Briretor readEntity(Cursor cursor) {
        return new Briretor(cursor.getString(0), cursor.getString(1), cursor.getString(2), getDate(cursor, 3));
    }

    @Override
    protected void bindValues(ContentValues values, Briretor entity) {
        values.put(Properties.Id.columnName, entity.getId());
        values.put(Properties.name.columnName, entity.getName());
        values.put(Properties.avatarUrl.columnName, entity.getAvatarUrl());
        values.put(Properties.createdAt.columnName, toMillis(entity.getCreatedAt()));
    }

    /** The key is the entity's own id, not the row id. */
    @Override
    protected String updateKeyAfterInsert(Briretor entity, long rowId) {
        return entity.getId();
    }

    @Override
    protected String getKey(Briretor entity) {
        return entity.getId();
    }
}
