/*
 * Android open helper pinned to BriretorDaoMaster.SCHEMA_VERSION. A new database file gets all its
 * tables from onCreate, and a stored version below 2 goes to a subclass's onUpgrade.
 */
package com.briretor.me.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Ties the database version to BriretorDaoMaster.SCHEMA_VERSION; subclasses decide only how
 * upgrades run.
 */
public abstract class OpenHelper extends SQLiteOpenHelper {

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, BriretorDaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version " + BriretorDaoMaster.SCHEMA_VERSION);
        // Passing true lets DevOpenHelper.onUpgrade call this again over tables that already
        // exist.
        BriretorDaoMaster.createAllTables(db, true);
    }
}
