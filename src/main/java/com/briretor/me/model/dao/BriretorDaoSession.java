/*
 * Builds the per-session greenDAO objects. For each of six DAO classes it clones the master's
 * DaoConfig, gives the clone the requested identity scope, creates the DAO on that clone and pairs
 * an entity class with the DAO. Cloning keeps one session's scope and cache out of the master map
 * and out of other sessions. Getters expose five of the DAOs; BriretorDao has no getter and serves
 * AppEntity through registerDao.
 */
package com.briretor.me.model.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class BriretorDaoSession extends AbstractDaoSession {

    private final DaoConfig briretorConfig;
    private final DaoConfig mobileAppsConfig;
    private final DaoConfig userConfig;
    private final DaoConfig hiddenNotificationConfig;
    private final DaoConfig snoozedNotificationConfig;

    private final DaoConfig importantAppsConfig;

    private final BriretorDao briretorDao;
    private final MobileAppsDao mobileAppsDao;
    private final UserDao userDao;
    private final HiddenNotificationDao hiddenNotificationDao;
    private final SnoozedNotificationDao snoozedNotificationDao;

    private final ImportantAppsDao importantAppsDao;

    public BriretorDaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> dc) {
        super(db);
        // initIdentityScope must run on the clone before the DAO is built on it; the same
        // clone-then-scope step repeats for each config below.
        briretorConfig = dc.get(BriretorDao.class).clone();
        briretorConfig.initIdentityScope(type);

        mobileAppsConfig = dc.get(MobileAppsDao.class).clone();
        mobileAppsConfig.initIdentityScope(type);

        userConfig = dc.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        hiddenNotificationConfig = dc.get(HiddenNotificationDao.class).clone();
        hiddenNotificationConfig.initIdentityScope(type);

        snoozedNotificationConfig = dc.get(SnoozedNotificationDao.class).clone();
        snoozedNotificationConfig.initIdentityScope(type);

        importantAppsConfig = dc.get(ImportantAppsDao.class).clone();
        importantAppsConfig.initIdentityScope(type);

        briretorDao = new BriretorDao(briretorConfig, this);
        mobileAppsDao = new MobileAppsDao(mobileAppsConfig, this);
        userDao = new UserDao(userConfig, this);
        hiddenNotificationDao = new HiddenNotificationDao(hiddenNotificationConfig, this);
        snoozedNotificationDao = new SnoozedNotificationDao(snoozedNotificationConfig, this);

        importantAppsDao = new ImportantAppsDao(importantAppsConfig, this);

        // Entity-to-DAO pairs are fixed here: AppEntity goes to BriretorDao and Briretor goes to
        // UserDao. Session calls made with an entity are routed by these pairs, not by class
        // names.
        registerDao(AppEntity.class, briretorDao);
        registerDao(MobileApp.class, mobileAppsDao);
        registerDao(Briretor.class, userDao);
        registerDao(HiddenNotification.class, hiddenNotificationDao);
        registerDao(SnoozedNotification.class, snoozedNotificationDao);

        registerDao(ImportantApp.class, importantAppsDao);

    }

    public MobileAppsDao getMobileAppsDao() {
        return mobileAppsDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public HiddenNotificationDao getHiddenNotificationDao() {
        return hiddenNotificationDao;
    }

    public SnoozedNotificationDao getSnoozedNotificationDao() {
        return snoozedNotificationDao;
    }

    public ImportantAppsDao getImportantAppsDao() {
        return importantAppsDao;
    }

}
