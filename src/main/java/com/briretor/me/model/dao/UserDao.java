/*
 * Stores Briretor entities in the USER table, using a String primary key supplied by the entity
 * instead of a generated rowid. bindValues writes the four fields, and the two readEntity forms
 * rebuild them from a cursor offset.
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
        /**
         * Ordinal 0 is the TEXT key column ID, unlike the _id INTEGER keys of the other tables in
         * this package.
         */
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
        // Because ID is TEXT it is not an alias for SQLite's rowid, so no key is generated and
        // each row needs its own non-null id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AVATAR_URL\" TEXT," + // 2: avatarUrl
                "\"CREATED_AT\" INTEGER);"); // 3: createdAt
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, Briretor entity) {
        // Resets bindings so a null name, avatarUrl or createdAt is written as NULL.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL constraint on ID rejects, so every
        // inserted user must already have an id.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(3, avatarUrl);
        }

        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // createdAt is stored as epoch milliseconds, so a time 5000 ms after the epoch becomes
            // 5000.
            stmt.bindLong(4, createdAt.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read with getString because this DAO's key type is String, not Long.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Briretor readEntity(Cursor cursor, int offset) {
        Briretor entity = new Briretor(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatarUrl
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // createdAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Briretor entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatarUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
    }

    /** The key is the entity's own id, not the row id. */
    @Override
    protected String updateKeyAfterInsert(Briretor entity, long rowId) {
        // rowId goes unused, so inserting a user with id "u1" leaves its key as "u1" whatever
        // rowid SQLite used.
        return entity.getId();
    }

    @Override
    public String getKey(Briretor entity) {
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
