/*
 * Database helper for the library.db file at schema version 3, opened through the library
 * DbHelper.
 */
package com.torbetia.alexandrov.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.torbetia.alexandrov.library.db.DbHelper;

/**
 * The app's database. Version 2 is the title-id schema, whose data is migrated.
 */
public class AppDbHelper extends DbHelper
{
    static public final String DB_FILE_NAME = "library.db";
    static public final int DB_VERSION = 3;
    static public final int DB_VERSION_TITLE_ID = 2;

    public AppDbHelper(Context context)
    {
        super(context, DB_FILE_NAME, DB_VERSION);
    }

    @Override
    public String getDbFileName()
    {
        return DB_FILE_NAME;
    }

    @Override
    protected void upgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        // Only an old version of 2 runs migrateTitleId; for example 2 to 3 migrates, while 1 to 3
        // goes to the library's upgrade.
        if (oldVersion == DB_VERSION_TITLE_ID) migrateTitleId(db, connectionSource);
        else super.upgrade(db, connectionSource, oldVersion, newVersion);
    }
}
