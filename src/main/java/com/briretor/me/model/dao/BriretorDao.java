package com.briretor.me.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table BRIRETOR: AppEntity rows (id, name).
 */
public class BriretorDao extends AbstractDao<AppEntity, Long> {

    public static final String TABLENAME = "BRIRETOR";

    /**
     * Properties of entity AppEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
    }

    public BriretorDao(DaoConfig config, BriretorDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BRIRETOR\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }


    @Override
    protected AppEntity readEntity(Cursor cursor) {
        return new AppEntity(getLong(cursor, 0), cursor.getString(1));
    }

    @Override
    protected void bindValues(ContentValues values, AppEntity entity) {
        values.put(Properties.Id.columnName, entity.getId());
        values.put(Properties.name.columnName, entity.getName());
    }

    @Override
    protected Long updateKeyAfterInsert(AppEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(AppEntity entity) {
        return entity.getId();
    }
}
