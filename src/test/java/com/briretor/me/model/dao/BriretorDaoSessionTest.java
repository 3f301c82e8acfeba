/*
 * Checks that rows written through one DAO session come back through later sessions on the same
 * briretor-db file. The reads use the query builders and property conditions the repositories use.
 * A second test checks that upgrading from schema version 1 empties the hidden-notification table
 * and keeps the other tables' rows. The plain Application is configured, so the app's own
 * application class is never created here. openSession builds a new helper, DAO master and session
 * on every call, so each new session has an empty cache and reads from the database.
 */
package com.briretor.me.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriretorDaoSessionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** As BriretorApplication.initDatabase joins them. */
    private BriretorDaoSession openSession() {
        // DevOpenHelper opens or creates the file at the current schema; the upgrade test shows
        // that it upgrades an older file.
        SQLiteDatabase db = new DevOpenHelper(context, "briretor-db", null).getWritableDatabase();
        return new BriretorDaoMaster(db).newSession();
    }

    @Test
    public void rowsComeBackFromANewSessionThroughTheRepositoryQueries() {
        BriretorDaoSession first = openSession();
        long now = System.currentTimeMillis();
        // The boot response's lists, built by Gson as the login stores them.
        Briretor user = new Gson().fromJson("{\"id\":\"u1\",\"name\":\"Ann\",\"notifications\":["
                + "{\"key\":\"pkg.a\",\"tag\":\"A\"},{\"key\":\"pkg.b\",\"tag\":\"B\",\"snoozeUntilMillis\":5000}],"
                + "\"hiddenNotifications\":[{\"id\":1500,\"number\":\"pkg.h\",\"name\":\"t\",\"sender\":{\"number\":\"Hi\"}}]}",
                Briretor.class);
        // The apps are stored in one transaction before the user; only pkg.b carries
        // snoozeUntilMillis (5000), and later it is the only app whose blockedAtDate is set.
        first.getMobileAppsDao().insertOrReplaceInTx(user.getNotifications());
        // A createdAt of 3000 ms is checked for an exact round trip through the second session.
        user.setCreatedAt(new Date(3000));
        first.getUserDao().insert(user);
        first.getHiddenNotificationDao().insert(new HiddenNotification(null, "pkg.h", 7, "tag1", "key1", "Title", new Date(now)));
        first.getHiddenNotificationDao().insert(new HiddenNotification(null, "pkg.h", 8, "", "key2", "Other", new Date(now)));
        // One snooze is a minute in the past and one a minute ahead, so gt(now) and le(now) each
        // select exactly one.
        first.getSnoozedNotificationDao().insert(new SnoozedNotification(null, "pkg.s", 0, null, "due", new Date(now - 60000), 1, 11));
        first.getSnoozedNotificationDao().insert(new SnoozedNotification(null, "pkg.s", 0, null, "later", new Date(now + 60000), 1, 12));
        first.getImportantAppsDao().insert(new ImportantApp(null, "pkg.i"));

        // A second session has its own cache, so its reads come from the file.
        BriretorDaoSession second = openSession();
        Briretor stored = (Briretor) second.getUserDao().loadAll().get(0);
        assertEquals("u1", stored.getId());
        assertEquals(3000, stored.getCreatedAt().getTime());

        MobileAppsDao apps = second.getMobileAppsDao();
        List<MobileApp> blocked = apps.queryBuilder().where(MobileAppsDao.Properties.blockedAtDate.isNotNull()).list();
        assertEquals(1, blocked.size());
        assertEquals("pkg.b", blocked.get(0).getKey());
        MobileApp a = apps.queryBuilder().where(MobileAppsDao.Properties.packageName.eq("pkg.a")).list().get(0);
        assertEquals("A", a.getTag());
        // The session hands back its cached objects, which callers edit in place and update.
        assertSame(a, apps.loadAll().get(0));
        a.setSnoozeUntil(new Date(now));
        apps.update(a);
        // The update made through the second session is read by a third, with snoozeUntil equal to
        // now.
        assertEquals(now, ((MobileApp) openSession().getMobileAppsDao().loadAll().get(0)).getSnoozeUntil().getTime());

        HiddenNotificationDao hidden = second.getHiddenNotificationDao();
        // getText returns the fifth constructor value and getSender the sixth, as these asserts
        // show.
        assertEquals("key1", hidden.queryBuilder().where(HiddenNotificationDao.Properties.notificationTag.eq("tag1")).list().get(0).getText());
        // An empty tag is stored as an empty string, so eq("") finds it. The title condition then
        // narrows the match to one row, and Title with an empty tag finds none because that row's
        // tag is tag1.
        assertEquals(1, hidden.queryBuilder().where(HiddenNotificationDao.Properties.notificationTag.eq(""),
                HiddenNotificationDao.Properties.notificationTitle.eq("Other")).list().size());
        assertEquals(0, hidden.queryBuilder().where(HiddenNotificationDao.Properties.notificationTag.eq(""),
                HiddenNotificationDao.Properties.notificationTitle.eq("Title")).list().size());
        // Only the Title row is deleted, so a new session sees just the Other row.
        hidden.deleteInTx(hidden.queryBuilder().where(HiddenNotificationDao.Properties.notificationTitle.eq("Title")).list());
        List<HiddenNotification> left = openSession().getHiddenNotificationDao().loadAll();
        assertEquals(1, left.size());
        assertEquals("Other", left.get(0).getSender());
        hidden.deleteAll();
        assertTrue(openSession().getHiddenNotificationDao().loadAll().isEmpty());

        SnoozedNotificationDao snoozed = second.getSnoozedNotificationDao();
        Date date = new Date(now);
        // gt(now) picks the row a minute ahead, and le(now) picks the one a minute back, whose
        // last constructor value is 11.
        assertEquals("later", snoozed.queryBuilder().where(SnoozedNotificationDao.Properties.snoozedAtDate.gt(date)).list().get(0).getPackageName());
        List<SnoozedNotification> due = snoozed.queryBuilder().where(SnoozedNotificationDao.Properties.snoozedAtDate.le(date)).list();
        assertEquals(1, due.size());
        assertEquals(11, (int) due.get(0).getCount());
        // Deleting the due row leaves only the later one on disk.
        snoozed.delete(due.get(0));
        assertEquals(1, openSession().getSnoozedNotificationDao().loadAll().size());

        ImportantAppsDao important = second.getImportantAppsDao();
        // The package-name query finds the marked app, and deleting that result empties the table.
        List<ImportantApp> marked = important.queryBuilder().where(ImportantAppsDao.Properties.packageName.eq("pkg.i")).list();
        assertEquals(1, marked.size());
        important.deleteInTx(marked);
        assertTrue(openSession().getImportantAppsDao().loadAll().isEmpty());
    }

    @Test
    public void upgradeFromSchemaOneDropsOnlyTheHiddenNotifications() {
        // A version-1 helper creates every table with the current layout but records version 1, so
        // openSession's helper sees an older file and upgrades it.
        SQLiteDatabase v1 = new SQLiteOpenHelper(context, "briretor-db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                BriretorDaoMaster.createAllTables(db, false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        BriretorDaoSession old = new BriretorDaoMaster(v1).newSession();
        old.getHiddenNotificationDao().insert(new HiddenNotification(null, "pkg.h", 7, "tag", "key", "Title", new Date()));
        old.getMobileAppsDao().insertOrReplace(new MobileApp(null, "pkg.a", "A", new Date(), new Date()));
        // The version-1 connection is closed so that the next open runs the upgrade.
        v1.close();

        BriretorDaoSession upgraded = openSession();
        // The hidden notification is gone, while the app row written at version 1 survives.
        assertTrue(upgraded.getHiddenNotificationDao().loadAll().isEmpty());
        MobileApp app = (MobileApp) upgraded.getMobileAppsDao().loadAll().get(0);
        assertEquals("pkg.a", app.getKey());
    }
}
