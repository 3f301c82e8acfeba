/*
 * Tracks installed apps in the MobileAppsDao table and whether each one is paused, and keeps a
 * static list of all rows as a cache. isPaused, pauseApp and resumeApp search that cache by key.
 * pauseApp and resumeApp change the cached object and then save it, so the cache and the table
 * stay in step. addApp reloads the cache after its insert, while updateAll writes to the table
 * without touching the cache.
 */
package com.briretor.me.notifications;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.briretor.me.application.BriretorApplication;
import com.briretor.me.model.dao.MobileAppsDao;
import com.briretor.me.model.dao.MobileApp;

import java.util.Date;
import java.util.List;

/**
 * Repository kind of class for Mobile Apps. This class provides all the functionality
 * to be performed with regard to installed apps, like pausing and resuming them.
 *
 */
public class MobileAppsManager {
    /**
     * Null until the first read through getCachedApps or addApp; after that it holds the objects
     * that pauseApp and resumeApp edit in place.
     */
    static List cachedApps;
    private static Context context;
    private static MobileAppsManager instance;

    public MobileAppsManager(Context context) {
        this.context = context;
        instance = this;
    }

    public static MobileAppsManager getInstance(Context context) {
        if (instance == null) {
            instance = new MobileAppsManager(context);
        }
        return instance;
    }

    /**
     * Returns the first row with this package. When no row exists, get(0) throws, so call it only
     * for known packages.
     */
    public static MobileApp getMobileApp(String packageName){
        List result = BriretorApplication.getInstance().getDatabase().getMobileAppsDao().queryBuilder()
                .where(MobileAppsDao.Properties.packageName.eq(packageName)).list();
        return (MobileApp) result.get(0);
    }

    public static void updateAll(List snoozedNotifications){
        getDao().insertOrReplaceInTx(snoozedNotifications);
    }

    /**
     * The label comes from PackageManager and is null for a package that is not installed; the
     * date is the time of the add. The full reload after insertOrReplace keeps cachedApps equal to
     * the table.
     */
    public static List addApp(String packageName){
        MobileApp app = new MobileApp(null, packageName,getAppLabel(packageName)
                ,new Date(System.currentTimeMillis()),null);
        getDao().insertOrReplace(app);
        cachedApps = loadApps();
        return cachedApps;
    }

    public static List getCachedApps(){
        if(cachedApps == null) {
            cachedApps = loadApps();
        }
        return cachedApps;
    }
    private static MobileAppsDao getDao(){
        return BriretorApplication.getInstance().getDatabase().getMobileAppsDao();
    }
    private static List loadApps(){
       return BriretorApplication.getInstance().getDatabase().getMobileAppsDao().loadAll();
    }
    /**
     * Returns null, after printing the stack trace, when no package with this name is installed.
     */
    private static String getAppLabel(String packageName){
        final PackageManager pm = BriretorApplication.getInstance().getPackageManager();
        ApplicationInfo ai;
        String applicationName = null;
        try {
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            applicationName =
                    (String) pm.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            applicationName = null;
        }
        return applicationName;
    }
    public List getAllApps(){
       return BriretorApplication.getInstance().getDatabase().getMobileAppsDao().loadAll();
    }

    /**
     * Returns the rows whose blockedAtDate is set, in the DAO's default order, since the query
     * applies no ordering.
     */
    public List getOrderedApps(){
        return BriretorApplication.getInstance().getDatabase().getMobileAppsDao().queryBuilder()
                .where(MobileAppsDao.Properties.blockedAtDate.isNotNull()).list();
    }

    /**
     * Paused means snoozeUntil is non-null. A package missing from the cache is added as a new row
     * and reported as not paused.
     */
    public boolean isPaused(String packageName) {
        for(Object obj: getCachedApps()){
            MobileApp app = (MobileApp) obj;
            if(packageName.equals(app.getKey())){
                return(app.getSnoozeUntil() != null);
            }
        }
        //Add App
        addApp(packageName);
        return false;
    }

    /**
     * Sets snoozeUntil to the current time, which only marks the app as paused, and updates every
     * cached match. A package missing from the cache is left unchanged.
     */
    public void pauseApp(String packageName){
        for(Object obj: getCachedApps()){
            MobileApp app = (MobileApp) obj;
            if(packageName.equals(app.getKey())) {
                app.setSnoozeUntil(new Date(System.currentTimeMillis()));
                getDao().update(app);
            }
        }
    }
    /**
     * Clears snoozeUntil and saves only for apps that were paused, so resuming an app that is not
     * paused writes nothing.
     */
    public void resumeApp(String packageName){
        for(Object obj: getCachedApps()){
            MobileApp app = (MobileApp) obj;
            if(packageName.equals(app.getKey())) {
                if(app.getSnoozeUntil() != null) {
                    app.setSnoozeUntil((Date)null);
                    getDao().update(app);
                }
            }
        }
    }
}
