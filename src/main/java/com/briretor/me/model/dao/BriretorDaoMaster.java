/*
 * greenDAO master for schema version 2. Its constructor registers six DAO classes, which fills the
 * daoConfigMap that each new BriretorDaoSession clones. The static createAllTables builds all six
 * tables and is what OpenHelper.onCreate calls. dropAllTables, which DevOpenHelper.onUpgrade
 * calls, touches only one table.
 */
package com.briretor.me.model.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class BriretorDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, each createTable skips a table that already exists, so this can
        // run again on an existing database.
        BriretorDao.createTable(db, ifNotExists);
        MobileAppsDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        HiddenNotificationDao.createTable(db, ifNotExists);
        SnoozedNotificationDao.createTable(db, ifNotExists);
        ImportantAppsDao.createTable(db,ifNotExists);
    }
    
    /** Drops the hidden notification table only. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {

        HiddenNotificationDao.dropTable(db, ifExists);
    }

    /**
     * Every DAO class registered here is read back in BriretorDaoSession's constructor. A class
     * left out of this list makes dc.get return null there, and the clone call then throws.
     */
    public BriretorDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BriretorDao.class);
        registerDaoClass(MobileAppsDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(HiddenNotificationDao.class);
        registerDaoClass(SnoozedNotificationDao.class);

        registerDaoClass(ImportantAppsDao.class);

    }
    
    @Override
    public BriretorDaoSession newSession() {
        return new BriretorDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public BriretorDaoSession newSession(IdentityScopeType type) {
        return new BriretorDaoSession(db, type, daoConfigMap);
    }
}
