/*
 * Concrete OpenHelper whose upgrade keeps the rows of every table except the hidden notification
 * one, which comes back empty; its constructor only delegates and logs.
 */
package com.briretor.me.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * On upgrade, drops the hidden notification table and recreates any missing tables.
 */
public class DevOpenHelper extends OpenHelper {
    public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        Log.i("greenDAO", "DevOpenHelper: constructor called");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // The drop has to come first. onCreate creates tables only if they are missing, so without
        // the drop the old table would stay.
        BriretorDaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
