/*
 * Keeps the set of packages marked as important in the ImportantAppsDao table. A package counts as
 * important when at least one row holds its name.
 */
package com.briretor.me.notifications;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.briretor.me.application.BriretorApplication;
import com.briretor.me.model.dao.ImportantAppsDao;
import com.briretor.me.model.dao.ImportantApp;

import java.util.List;

/**
 * Repository kind of class for Important Apps. This class provides all the functionality
 * to mark apps as important, check them and remove them again.
 *
 */
public class ImportantAppsManager {
    private final static String TAG = ImportantAppsManager.class.getName();
    private static ImportantAppsManager instance;

    /**
     * Each construction replaces the shared instance, and getInstance() returns null until one has
     * happened.
     */
    public ImportantAppsManager(Context context) {
        instance = this;
    }

    public static ImportantAppsManager getInstance(){
        return instance;
    }

    public static ImportantAppsManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImportantAppsManager(context);
        }
        return instance;
    }

    public boolean isImportant(String packageName){
        List result = BriretorApplication.getInstance().getDatabase().getImportantAppsDao().queryBuilder()
                .where(ImportantAppsDao.Properties.packageName.eq(packageName)).list();
        if(result.isEmpty()){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Inserts only when the package is not yet important, so repeated calls add no duplicate row.
     * The result is the new entity either way, left unsaved when a row already existed. It is null
     * only if the insert threw.
     */
    public ImportantApp addImportantApp(String packageName){
    ImportantApp entity = null;
        ImportantAppsDao dao = BriretorApplication.getInstance().getDatabase().getImportantAppsDao();
        entity = new ImportantApp(null,packageName);
       if(!isImportant(packageName)){
           try {
               dao.insert(entity);
           } catch (Exception e) {
               Log.d(TAG, "Exception Occurred while saving hidden Notification Data");
               entity = null;
           }
       }
        return entity;
    }
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public void removeImportantApp(String  packageName){
        ImportantAppsDao dao = BriretorApplication.getInstance().getDatabase().getImportantAppsDao();
        // Deletes every row for the package in one transaction, duplicates included; an unknown
        // package deletes nothing.
        List ids = dao.queryBuilder().where(ImportantAppsDao.Properties.packageName.eq(packageName)).list();
        dao.deleteInTx(ids);
    }
}
